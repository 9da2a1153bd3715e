/*
 * Builds the panel shown before an update starts: a header, a language button, a checklist of
 * three preparation notices, instruction text and a license row with an accept check box. Its exit
 * and start buttons are handed to the wizard instead of being laid out here. The constructor
 * creates both buttons, calls buildLayout to create every other widget, and only then applies the
 * initial enabled flag to the check box and the start button. attach must run before
 * showWelcomeMessage, because that method reads the wizard that attach stores. Listener classes
 * get this panel and reach its private fields and methods only through the static accessors at the
 * end.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.dialog.Alignment;
import com.sonyericsson.cs.ma3.updateservice.dialog.DialogButton;
import com.sonyericsson.cs.ma3.updateservice.dialog.HtmlTextPane;
import com.sonyericsson.cs.ma3.updateservice.dialog.LinkPanel;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.display.LabelFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogService;

import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The welcome panel is shown at the startup of the application. It has 2
 * functions. One is to get the user agree on the license and the other is to
 * get the user to prepare for the update.
 *
 * Specifies what to do about the license and USB cable before starting the
 * update.
 */
public class WelcomePanel extends BasePanel {
    private static final long serialVersionUID = 1L;

    /**
     * Static, and assigned only at the end of the static initializer, after the strings table is
     * complete.
     */
    private static Logger logger;

    /**
     * These collaborators are fixed at construction; listener classes read them through
     * getController, getDialogService and getTracker.
     */
    private final UpdateController controller;
    private final DialogService dialogService;
    private final UsageEventCollector tracker;

	// widgets
    private JLabel headerLabel;
    /**
     * These widgets are created in buildLayout and its helpers, so they are non-null once the
     * constructor returns.
     */
    private JTextPane instructionPane;
    private JTextPane licenseLinkPane;
    private JCheckBox acceptCheckBox;
    private JButton languageButton;
    /**
     * Both dialog buttons are created in the constructor before buildLayout. They are never added
     * to this panel's layout; attach passes them to the wizard.
     */
    private final DialogButton exitButton;
    private final DialogButton startButton;

    /**
     * Null until attach runs; showWelcomeMessage and getWizard depend on it.
     */
    private ScreenView wizard;
    private LinkPanel checklist;

    /**
     * Seventeen entries filled by the static initializer. The rest of the class reads them as
     * MigLayout constraints, component names, the title, an icon argument, a usage event name and
     * a log message prefix.
     */
    private static final String[] strings;

    // Decodes the encoded string table and creates the logger.
    static {
        // Uses the same slot scheme as the other string tables, with its own five XOR keys. The
        // first pass (state -1) fills slot 0. Each state k from 0 to 14 fills slot k+1 and sets up
        // slot k+2. State 15 fills slot 16, publishes the table and only then creates the logger.
        String[] table = new String[17];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int done;
            if (length == 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 66;
                                break;
                            case 1:
                                key = 2;
                                break;
                            case 2:
                                key = 84;
                                break;
                            case 3:
                                key = 31;
                                break;
                            default:
                                key = 31;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    done = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = table;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = table;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = table;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = table;
                            index = 5;
                            encoded = "";
                            nextState = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = table;
                            index = 6;
                            encoded = "";
                            nextState = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = table;
                            index = 7;
                            encoded = "";
                            nextState = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = table;
                            index = 8;
                            encoded = "";
                            nextState = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = table;
                            index = 9;
                            encoded = "";
                            nextState = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            target = table;
                            index = 10;
                            encoded = "";
                            nextState = 9;
                            continue decode;
                        case 9:
                            target[index] = value;
                            target = table;
                            index = 11;
                            encoded = "";
                            nextState = 10;
                            continue decode;
                        case 10:
                            target[index] = value;
                            target = table;
                            index = 12;
                            encoded = "";
                            nextState = 11;
                            continue decode;
                        case 11:
                            target[index] = value;
                            target = table;
                            index = 13;
                            encoded = "";
                            nextState = 12;
                            continue decode;
                        case 12:
                            target[index] = value;
                            target = table;
                            index = 14;
                            encoded = "";
                            nextState = 13;
                            continue decode;
                        case 13:
                            target[index] = value;
                            target = table;
                            index = 15;
                            encoded = "";
                            nextState = 14;
                            continue decode;
                        case 14:
                            target[index] = value;
                            target = table;
                            index = 16;
                            encoded = "";
                            nextState = 15;
                            continue decode;
                        case 15:
                            target[index] = value;
                            strings = table;
                            logger = LoggerFactory.getLogger();
                            break decode;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                done = 0;
            }
        }
    }

    /**
     * Creates a welcome panel.
     *
     * @param enabled - whether the start button should be initially enabled.
     * @param controller - allows the update service behavior to be controlled.
     */
    WelcomePanel(final boolean enabled, final UpdateController controller,
            final DialogService dialogService, final UsageEventCollector tracker) {
        // The super call must come first, which works because the class's static initializer has
        // already filled strings before any constructor runs; strings[7] gives the panel's
        // MigLayout its layout constraints.
        super(new MigLayout(strings[7]));
        this.controller = controller;
        this.dialogService = dialogService;
        this.tracker = tracker;

		// create buttons
        this.exitButton = new DialogButton(USMessages.Welcome_Exit,
                Alignment.STOP);
        // Each button's listener gets this panel and works on it through the static accessors.
        this.exitButton.setName(strings[9]);
        this.exitButton.addActionListener(new ExitActionListener(this));

        this.startButton = new DialogButton(USMessages.Welcome_Start,
                Alignment.FORWARD);
        this.startButton.setName(strings[8]);
        this.startButton.addActionListener(new StartActionListener(this));

        // buildLayout creates acceptCheckBox, so the two lines after it would throw
        // NullPointerException if they were moved above it.
        buildLayout();
        // A new check box starts unselected, so passing true fires an item event to the
        // ToggleListener added in createLicensePanel, while false changes nothing. The start
        // button is then set directly, whatever that listener did.
        this.acceptCheckBox.setSelected(enabled);
        this.startButton.setEnabled(enabled);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sonyericsson.cs.ma3.updateservice.ui.BasePanel#attach(
     * com.sonyericsson.cs.ma3.updateservice.ui.ScreenView)
     */
    @Override
    public void attach(final ScreenView wizard) {
        // The wizard is stored first because showWelcomeMessage reads its context; before attach
        // the field is null and that method would throw NullPointerException.
        this.wizard = wizard;
        showWelcomeMessage();
        wizard.setItems(this.exitButton, this.startButton);
    }

    /**
     * This method shows the message asking the user about the USB cable and
     * presents an advice to make a backup.
     */
    private void showUsbNotice() {
        // The checklist must already exist; buildLayout creates it before calling this, and
        // invokeShowUsbNotice lets listeners apply the same three notices again later.
        this.checklist.setTexts(USMessages.CheckUsbCable,
                USMessages.MakeSureBatteryIsHalfFull,
                USMessages.BackupGoodIdea);
    }

    /**
     * Builds the layout and creates the panel.
     */
    private void buildLayout() {
        this.headerLabel = LabelFactory.createLabel(
                USMessages.Welcome_BeforeYouStart, 13, Colors.ink, true);
        // With MigLayout, the string passed to add is that component's constraint; together with
        // the order of the add calls, it decides where each part goes.
        add(this.headerLabel, strings[15]);

        this.languageButton = createLanguageButton();
        add(this.languageButton, strings[10]);

        this.checklist = new LinkPanel();
        add(this.checklist, strings[13]);
        showUsbNotice();

        this.checklist.setHyperlinkListener(new ChecklistListener(this));

        // The instruction pane and the license panel use the same constraint, strings[12], inside
        // a central panel that has its own layout constraints and a gray background.
        this.instructionPane = createInstructionPane();
        JPanel licensePanel = createLicensePanel();
        JPanel centralPanel = new JPanel(new MigLayout(
                strings[14]));
        centralPanel.setBackground(Colors.mistGray);
        centralPanel.add(this.instructionPane,
                strings[12]);
        centralPanel.add(licensePanel, strings[12]);
        add(centralPanel, strings[11]);
    }

    private JButton createLanguageButton() {
        final JButton button = new DialogButton(USMessages.Welcome_Language, Alignment.FORWARD);
        button.setName(strings[16]);
        button.addActionListener(new LanguageActionListener(this));
        return button;
    }

    /**
     * invokeAndWait blocks the calling thread until WelcomeUiUpdater has run on the event dispatch
     * thread. It throws an Error when called from that thread itself, so only other threads may
     * use this method.
     */
    private void runOnEdt() {
        try {
            // Launch how it should be done from any non-EDT thread
            SwingUtilities.invokeAndWait(new WelcomeUiUpdater(this));
        } catch (Exception ex) {
            // An interruption, or an exception thrown inside the updater and wrapped in
            // InvocationTargetException, is logged with error code EC_B6_000 and the exception
            // text after strings[0]. The panel then carries on without the update.
            logger.error(ErrorCode.EC_B6_000, strings[0] + ex, ex);
        }
    }

	/**
	 * Sets the start button enabled/disabled.
	 *
	 * @param enabled indicate whether the start button is enabled
	 */
    private void updateStartState(final boolean enabled) {
        // A usage event is logged only when enabling, so each switch to enabled records one event
        // and disabling records none.
        if (enabled) {
            tracker.logEvent(strings[2]);
        }

        startButton.setEnabled(enabled);
        // The controller's busy flag gets the same value as the start button's enabled state.
        controller.setBusy(enabled);
    }

    /**
     * This method shows the welcome message to Update Service.
     */
    private void showWelcomeMessage() {
        // The application name is the wizard context's toString, so this must run after attach.
        final String applicationName = wizard.getContext().toString();
        // A null pattern passes through as null, since MessageFormat.format would throw on it.
        // Otherwise each {0} in the pattern is replaced by the application name, and a single
        // apostrophe in the pattern must be doubled to appear in the result.
        final String header = USMessages.Welcome_Welcome == null ? null
                : MessageFormat.format(USMessages.Welcome_Welcome, applicationName);
        final String instruction = USMessages.Welcome_BringTheLatestSoftware == null ? null
                : MessageFormat.format(USMessages.Welcome_BringTheLatestSoftware, applicationName);

        wizard.showDialog(ImageLoader.loadIcon(strings[6]),
                header, instruction, ListItem.Welcome);
    }

    /**
     * This method creates a panel representing the license agreement.
     *
     * @return the license panel
     */
    private JPanel createLicensePanel() {
        // This runs during buildLayout, so acceptCheckBox is assigned before the constructor calls
        // setSelected on it.
        final JPanel licensePanel = new JPanel(new MigLayout(
                strings[5]));
        licensePanel.setBackground(Colors.mistGray);

        this.acceptCheckBox = new JCheckBox();
        this.acceptCheckBox.setName(strings[3]);
        this.acceptCheckBox.addItemListener(new ToggleListener(this));
        licensePanel.add(this.acceptCheckBox);

        this.licenseLinkPane = new HtmlTextPane(USMessages.Welcome_LicenseAgreementLink);
        this.licenseLinkPane.setName(strings[4]);
        // The license text is wired to a mouse listener, while the instruction pane below uses a
        // hyperlink listener.
        this.licenseLinkPane.addMouseListener(new LicenseLinkMouseListener(this));

        licensePanel.add(this.licenseLinkPane);
        return licensePanel;
    }

    private JTextPane createInstructionPane() {
        final JTextPane textPane = new HtmlTextPane(USMessages.Welcome_Instruction);
        textPane.addHyperlinkListener(new LicenseLinkListener(this));
        return textPane;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sonyericsson.cs.ma3.updateservice.ui.BasePanel#getTitle()
     */
    @Override
    public String getTitle() {
        // Unlike the other visible texts, the title comes from the strings table rather than from
        // USMessages.
        return strings[1];
    }

    // Accessors used by the panel's listener classes.

    static UsageEventCollector getTracker(final WelcomePanel panel) {
        return panel.tracker;
    }

    static UpdateController getController(final WelcomePanel panel) {
        return panel.controller;
    }

    static DialogService getDialogService(final WelcomePanel panel) {
        return panel.dialogService;
    }

    /**
     * Lets a listener start the blocking update on the event dispatch thread; runOnEdt's thread
     * rule applies here too.
     */
    static void invokeRunOnEdt(final WelcomePanel panel) {
        panel.runOnEdt();
    }

    /**
     * Returns the shared static logger, which the static initializer sets once.
     */
    static Logger getLogger() {
        return logger;
    }

    /**
     * Works only after attach has set the wizard.
     */
    static void invokeShowWelcomeMessage(final WelcomePanel panel) {
        panel.showWelcomeMessage();
    }

    static JLabel getHeaderLabel(final WelcomePanel panel) {
        return panel.headerLabel;
    }

    static void invokeShowUsbNotice(final WelcomePanel panel) {
        panel.showUsbNotice();
    }

    static JTextPane getInstructionPane(final WelcomePanel panel) {
        return panel.instructionPane;
    }

    static JButton getLanguageButton(final WelcomePanel panel) {
        return panel.languageButton;
    }

    static JTextPane getLicenseLinkPane(final WelcomePanel panel) {
        return panel.licenseLinkPane;
    }

    static DialogButton getExitButton(final WelcomePanel panel) {
        return panel.exitButton;
    }

    static DialogButton getStartButton(final WelcomePanel panel) {
        return panel.startButton;
    }

    /**
     * Returns null until attach has been called.
     */
    static ScreenView getWizard(final WelcomePanel panel) {
        return panel.wizard;
    }

    /**
     * Gives listeners one entry point that keeps the start button, the controller's busy flag and
     * the usage log in step.
     */
    static void invokeUpdateStartState(final WelcomePanel panel, final boolean enabled) {
        panel.updateStartState(enabled);
    }

    static JCheckBox getAcceptCheckBox(final WelcomePanel panel) {
        return panel.acceptCheckBox;
    }
}
