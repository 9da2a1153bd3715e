package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.dialog.MessageTextArea;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class TextDialogPanel extends DialogPanel {

    private final String  message;
    private static final String strings[];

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
                        key = 89;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 87;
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
     * Constructor.
     *
     * @param title - The title of the dialog
     * @param message - The text of the dialog
     * @param buttonText - The text on the primary button of the dialog
     * @param buttonSecondText - The text on the secondary button of the dialog.
     * May be null.
     */
    public TextDialogPanel(String title, String message, String buttonText, String buttonSecondText) {
        super(title, buttonText, buttonSecondText);
        this.message = message;
    }

    /**
     * Fill the content panel.
     * @param content - The content panel
     */
    @Override
    protected void fillContent(JComponent content) {
        content.setLayout(new MigLayout(strings[3], strings[2], ""));

        ImageIcon infoIcon = ImageLoader.loadIcon(strings[5]);
        content.add(new JLabel(infoIcon), strings[0]);

        MessageTextArea messageTextArea = new MessageTextArea(message);
        messageTextArea.setBackground(Colors.transparent);
        messageTextArea.setName(strings[1]);
        content.add(messageTextArea, strings[4]);

    }

    /**
     * Focuses the secondary button if present, otherwise the primary one.
     */
    @Override
    public void focusPrimary() {
        boolean skipCount = false;
        if(secondaryButton!=null) {
        	secondaryButton.requestFocusInWindow();
        	skipCount = skipFlag == 0;
        }
        if(!skipCount) {
        	primaryButton.requestFocusInWindow();
        }
    }

    /**
     * Set the size of the dialog.
     * @param swingObject the component that contains the content of the content panel
     * and the buttons of the dialog.
     */
    @Override
    protected void applySize(JComponent swingObject) {
        swingObject.setPreferredSize(new Dimension(460, 250));
    }
}
