/*
 * Base for the program's Swing dialogs: a subclass supplies the body through fillContent, and
 * buildComponent joins it with a row of one or two buttons in a title-bordered panel, sets the
 * size through the overridable applySize and installs a list-based focus traversal. Button clicks
 * go to listener objects that are handed this panel, and a caller blocks in awaitResult until
 * setResult stores a LoadStatus and notifies on the shared lock. Layout constraints and component
 * names come from a string table decoded when the class loads.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;
import com.sonyericsson.cs.ma3.updateservice.dialog.Alignment;
import com.sonyericsson.cs.ma3.updateservice.dialog.DialogButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class DialogPanel {

    private static final String[] strings;

    /**
     * Decodes the string table.
     */
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 97;
                        break;
                    case 2:
                        key = 125;
                        break;
                    case 3:
                        key = 118;
                        break;
                    default:
                        key = 114;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Default preferred size used by applySize; subclasses that override applySize ignore these
     * values.
     */
    protected final static int dialogWidth = 620;
    protected final static int dialogHeight = 490;
    /**
     * Monitor shared by awaitResult and setResult; both waiting and notifying must hold it.
     */
    private final Object lock = new Object();
    private final String title;
    private final String buttonText;

    protected JButton primaryButton;
    protected JButton secondaryButton;
    private String secondaryText = null;

    private LoadStatus result;
    /**
     * Filled by addFocusable during fillContent and then by buildComponent with the buttons, and
     * copied into the focus policy; the order here is the tab order.
     */
    private final List<JComponent> focusOrder = new LinkedList<JComponent>();
    
    // When non-zero, alters button alignment and focus handling.
    public static int skipFlag;

    /**
     * Creates a dialog with a single button. Subclasses fill the content themselves.
     *
     * @param title title of dialog
     * @param buttonText text on button
     */
    protected DialogPanel(String title, String buttonText) {
        this.title = title;
        this.buttonText = buttonText;
    }

    protected DialogPanel(String title, String buttonText, String secondButtonText) {
        this(title, buttonText);
        this.secondaryText = secondButtonText;
    }

    /**
     * Mandatory builder.
     *
     * @return mandatory Swing stuff
     */
    public JComponent buildComponent() {
        int skipCount = skipFlag;

        JPanel contentPanel = new JPanel();
        contentPanel.setOpaque(false);

        final JPanel buttonPanel = new JPanel(new MigLayout(strings[5]));
        buttonPanel.setOpaque(false);
        
        Alignment alignment;
        
        // FORWARD only when a second button exists and skipFlag is zero; the second button itself
        // is always STOP.
        if (secondaryText != null && skipCount == 0) {
        	alignment = Alignment.FORWARD;
        } else  {
        	alignment = Alignment.STOP;
        }

        primaryButton = new DialogButton(buttonText, alignment);
        primaryButton.setName(strings[2]);
        primaryButton.addActionListener(new PrimaryButtonListener(this));
        buttonPanel.add(primaryButton, strings[1]);

        if (secondaryText != null) {
            secondaryButton = new DialogButton(secondaryText, Alignment.STOP);
            secondaryButton.setName(strings[0]);
            secondaryButton.addActionListener(new SecondaryButtonListener(this));
            buttonPanel.add(secondaryButton, strings[1]);
        }
        
        // Called after the buttons exist, so content built here can reference primaryButton, for
        // example a key listener that clicks it; components passed to addFocusable here land ahead
        // of the buttons.
        fillContent(contentPanel);

        JPanel dialog = new JPanel();
        dialog.setOpaque(false);
        dialog.setBorder(new TitleBorder(this.title));
        dialog.setLayout(new BorderLayout());
        dialog.add(contentPanel, strings[3]);
        dialog.add(buttonPanel, strings[4]);

        applySize(dialog);

        primaryButton.requestFocusInWindow();

        // Buttons are appended after the subclass's components: a dialog that registered one text
        // field tabs field, primary, secondary, then wraps back to the field.
        focusOrder.add(primaryButton);
        if (secondaryButton != null) {
            focusOrder.add(secondaryButton);
        }
        // The policy copies the list now, so focusables added after buildComponent take no part in
        // traversal.
        ListFocusPolicy listFocusPolicy = new ListFocusPolicy(focusOrder);

        dialog.setFocusCycleRoot(true);
        dialog.setFocusable(true);
        dialog.setFocusTraversalPolicy(listFocusPolicy);
        
        if (BasePanel.instanceCount != 0) {
        	skipCount++;
        	skipFlag = skipCount;
        }

        return dialog;
    }

    /**
     * Override to set a specific size. Default is dialogWidth x dialogHeight.
     *
     * @param swingObject The swingObject containing the dialog
     */
    protected void applySize(JComponent swingObject) {
        // The text dialog overrides this with 460 by 250.
        swingObject.setPreferredSize(new Dimension(dialogWidth, dialogHeight));
    }

    /**
     * Mandatory fill-method
     *
     * @param swingObject - mandatory
     */
    protected abstract void fillContent(JComponent swingObject);

    /**
     * Waits until data has been inputed and clicked and return the result.
     *
     * @return result
     */
    public LoadStatus awaitResult() {
        // The loop rechecks result after each wake-up, so a spurious wake-up keeps waiting; an
        // interrupt prints the trace, ends the wait and returns whatever result holds, possibly
        // null.
        synchronized (this.lock) {
            try {
                while (result == null) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sets result for dialog. Not necessary.
     *
     * @param result result from dialog
     */
    protected void setResult(LoadStatus result) {
        // notify wakes at most one thread waiting in awaitResult; any second waiter stays blocked
        // until a later notify.
        this.result = result;
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Focuses the primary button of the dialog. Override for custom.
     */
    public void focusPrimary() {
        primaryButton.requestFocusInWindow();
    }

    /**
     * Must run before buildComponent copies focusOrder, normally inside fillContent; components
     * are appended in argument order.
     */
    protected void addFocusable(JComponent... components) {
        // with the flag set, the first element is taken without checking for one
        boolean skipFirstCheck = skipFlag != 0;
        for (int index = 0; skipFirstCheck || index < components.length; index++) {
            skipFirstCheck = false;
            focusOrder.add(components[index]);
        }
    }
}
