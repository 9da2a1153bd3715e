/*
 * Builds the confirmation page of the update wizard. The constructor picks a headline and message
 * from the flow state and whether the product is a phone, adds a product header, and then either
 * offers an update/reinstall radio choice or fixes one step directly. The step to run is kept in
 * selectedChoice, and proceed writes it into the shared UpdateState before firing the Next event
 * to the navigation callback. attach puts the cancel and install buttons into the ScreenView.
 * askConfirmation shows a yes/no dialog and passes its Future to a ConfirmationWaiter on a
 * separate thread. The package-level static methods let listener classes read and change the
 * page's private state and trigger its actions.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogService;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.TextDialogPanel;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;
import com.sonyericsson.cs.ma3.updateservice.display.ImageEffects;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.display.LabelFactory;
import com.sonyericsson.cs.ma3.updateservice.dialog.Alignment;
import com.sonyericsson.cs.ma3.updateservice.dialog.DialogButton;
import com.sonyericsson.cs.ma3.updateservice.dialog.HtmlTextPane;
import com.sonyericsson.cs.ma3.updateservice.dialog.MessageTextArea;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * Wizard page that shows basic information on update module found for
 * the ongoing flashing process.
 */
public class ConfirmInstallPage extends BasePanel {

    /**
     * Serialization UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Shared update state; the constructor reads the product, steps and flow state from it, and
     * proceed writes the selected step back.
     */
    private final UpdateState updateSource;
    private final Callback navigator;
    private final UsageEventCollector hostContext;
    private final DialogButton cancelButton;
    private final DialogButton installButton;
    private final boolean isPhone;
    /**
     * The Request that proceed hands to updateSource. It is set in the constructor or
     * addUpdateChoices, and later through setSelectedChoice.
     */
    private Request selectedChoice;
    private final DialogService dialogService;
    private static final String[] strings;
    static {
        // Decodes the XOR-obfuscated string table.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "" };
        // Each entry is XORed with a key that cycles every five characters by position % 5; empty
        // entries stay empty.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 29;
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
     * Sets up this panel, creating various graphical controls.
     * @param dialogService Display service for background messages.
     * @param source The state of the update process and product.
     * @param nav The navigation callback.
     * @param hostContext The context for web-browser messages.
     */
    ConfirmInstallPage(DialogService dialogService, UpdateState source,
            Callback nav, UsageEventCollector hostContext) {
        super(new MigLayout(
                strings[5]));
        this.dialogService = dialogService;
        this.updateSource = source;
        this.navigator = nav;
        this.hostContext = hostContext;
        String headline = "";
        String message = null;
        Product product = source.getProduct();
        Request primaryStep = source.getPrimaryStep();
        Request secondaryStep = source.getSecondaryStep();
        // Choices are offered only when both a primary and a secondary step exist; the up-to-date
        // case below clears this again.
        boolean addChoices = primaryStep != null && secondaryStep != null;
        this.isPhone = product.isPhone();
        installButton = new DialogButton(
                USMessages.Confirm_Install, Alignment.FORWARD);
        installButton.setName(strings[8]);
        com.sonyericsson.cs.ma3.core.model.UpdateState updateState = source.getFlowSet();
        // A flow state not listed here leaves the headline empty and the message null. Unknown is
        // treated the same as an available update.
        switch (updateState) {
        case UPDATE_AVAILABLE:
        case UNKOWN:
            if (isPhone) {
                headline = USMessages.Confirm_UpdateAvailablePhone;
                message = USMessages.Confirm_UpdateAvailableInfoPhone;
            } else {
                headline = USMessages.Confirm_UpdateAvailableProduct;
                message = USMessages.Confirm_UpdateAvailableInfo;
            }
            break;
        case PRODUCT_UP_TO_DATE:
            if (isPhone) {
                headline = USMessages.Confirm_UpToDatePhone;
                // When BackgroundTasks.flag is nonzero, a phone gets the product headline instead
                // of the phone one.
                if (BackgroundTasks.flag != 0) {
                    headline = USMessages.Confirm_UpToDateProduct;
                }
            } else {
                headline = USMessages.Confirm_UpToDateProduct;
            }
            message = USMessages.Confirm_UpToDateInfo;
            // An up-to-date product never shows the radio choice, even when both steps exist.
            addChoices = false;
            break;
        }
        JLabel customerLabel = LabelFactory.createLabel(
                headline, 13, Colors.ink, true);
        add(customerLabel, strings[7]);
        JPanel productPanel = createProductHeader(product);
        add(productPanel, strings[3]);
        MessageTextArea textPanel = new MessageTextArea();
        add(textPanel, strings[6]);
        // With choices, the text area first shows the select-type prompt and the radio group
        // defaults selectedChoice to the primary step.
        if (addChoices) {
            textPanel.setText(USMessages.Confirm_SelectType);
            addUpdateChoices(primaryStep, secondaryStep);
        }
        // single mode, no choices taken
        if ( ! addChoices || BackgroundTasks.flag != 0) {
            textPanel.setText(message);
            // Without choices, the secondary step wins when present, with the erase note. For
            // example, an up-to-date phone with both steps selects the secondary step and shows
            // the data-lost note.
            if (secondaryStep != null) {
                selectedChoice = secondaryStep;
                addDataLossNote(true);
                if (BackgroundTasks.flag != 0) {
                    selectedChoice = primaryStep;
                    addDataLossNote(false);
                }
            } else {
                selectedChoice = primaryStep;
                addDataLossNote(false);
            }
        }
        cancelButton = new DialogButton(
                USMessages.Button_Cancel, Alignment.STOP);
        cancelButton.setName(strings[4]);
        // The cancel listener also gets the primary step, and the install button's listener gets
        // only this page; both reach the page state through the static accessors below.
        cancelButton.addActionListener(
                new CancelActionListener(this, primaryStep));
        installButton.addActionListener(new RefreshActionListener(this));
    }

    /**
     * Adds a note only for phones and does nothing for other products. erase true selects the
     * data-lost text unless BackgroundTasks.flag is nonzero; false always selects the
     * data-not-lost text. Links in the note go to an InstructionLinkListener.
     */
    private void addDataLossNote(boolean erase) {
        if (isPhone) {
            String noteKey;
            if (erase) {
                noteKey = USMessages.Confirm_UserDataLost;
                if (BackgroundTasks.flag != 0) {
                    noteKey = USMessages.Confirm_UserDataNotLost;
                }
            } else {
                noteKey = USMessages.Confirm_UserDataNotLost;
            }
            HtmlTextPane message = new HtmlTextPane(
                    noteKey);
            message.addHyperlinkListener(new InstructionLinkListener(this));
            add(message, strings[10]);
        }
    }

    /**
     * Each radio button is followed by its explanation and its data-loss note: update with no
     * loss, reinstall with loss.
     */
    private void addUpdateChoices(Request primaryStep, Request secondaryStep) {
        JRadioButton update = new JRadioButton(USMessages.Confirm_Update);
        JRadioButton reinstall = new JRadioButton(USMessages.Confirm_Reinstall);
        update.setFont(FontCache.getBoldFont(13));
        update.setForeground(Colors.ink);
        reinstall.setFont(FontCache.getBoldFont(13));
        reinstall.setForeground(Colors.ink);
        add(update, strings[12]);
        MessageTextArea updateNote = new MessageTextArea(
                USMessages.Confirm_ChoiceUpdateInfo);
        add(updateNote, strings[14]);
        addDataLossNote(false);
        add(reinstall, strings[13]);
        add(new MessageTextArea(
                USMessages.Confirm_ChoiceUpdateResetInfo), strings[14]);
        addDataLossNote(true);
        // The ButtonGroup keeps the two buttons mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(update);
        group.add(reinstall);
        // One listener serves both buttons and gets the update button and both steps.
        RadioActionListener listener = new RadioActionListener(
                this, update, primaryStep, secondaryStep);
        update.addActionListener(listener);
        reinstall.addActionListener(listener);
        // Selecting update in code does not fire the action listener, so selectedChoice is set
        // directly to keep it in step with the default.
        update.setSelected(true);
        selectedChoice = primaryStep;
    }

    /**
     * Builds the image label and the name label in a transparent panel.
     */
    private JPanel createProductHeader(Product product) {
        JPanel productPanel = new JPanel(new MigLayout(
                strings[1]));
        productPanel.setOpaque(false);
        JLabel imagePanel = new JLabel();
        URL imageUrl = product.getImageUrl();
        try {
            // Any failure while reading or processing the image, including an exception from
            // ImageIO on a null URL, leaves the panel without the product name as well, because
            // the method returns before adding it.
            BufferedImage image = ImageIO.read(imageUrl);
            image = ImageEffects.createReflection(image, 
                    Colors.translucentWhite, 1.3f);
            ImageIcon icon = new ImageIcon(image);
            imagePanel.setIcon(icon);
        } catch (Exception error) {
            // Without an image the header stays empty.
            return productPanel;
        }
        productPanel.add(imagePanel, strings[2]);
        JLabel nameText = LabelFactory.createLabel(
                product.getProductName(), 12, Colors.ink, true);
        productPanel.add(nameText, strings[2]);
        return productPanel;
    }

    /**
     * Opens a popup dialog asking the user to confirm again.
     */
    private void askConfirmation() {
        TextDialogPanel panel = new TextDialogPanel(
                USMessages.Confirm_PopUpConfirmTitle, 
                USMessages.Confirm_PopUpConfirmInfo,
                USMessages.Button_Yes, USMessages.Button_No);
        // The dialog's Future goes to ConfirmationWaiter on its own named thread, so this method
        // returns without waiting for the user's answer.
        Future future = dialogService.show(panel);
        ConfirmationWaiter waiter = new ConfirmationWaiter(
                this, future);
        new Thread(waiter, strings[11]).start();
    }

    @Override
    public void attach(ScreenView view) {
        // Fills the view's header with an icon, the confirm title and the Confirm list item.
        view.showDialog(
                ImageLoader.loadIcon(strings[9]), 
                USMessages.Confirm_ConfirmInstallation, "",
                ListItem.Confirm);
        // Cancel gets focus, not install.
        view.setItems(cancelButton, installButton);
        cancelButton.requestFocusInWindow();
    }

    @Override
    public String getTitle() {
        return strings[0];
    }

    private void proceed() {
        // The step is stored before the Next event so that whatever handles the event already sees
        // the chosen step in the shared state.
        updateSource.setFlowStep(selectedChoice);
        navigator.onEvent(ListItem.Next);
    }

    /**
     * These package-level static methods give the listener classes access to private fields and to
     * askConfirmation and proceed without making them public.
     */
    static UsageEventCollector getHostContext(ConfirmInstallPage page) {
        return page.hostContext;
    }

    static Callback getNavigator(ConfirmInstallPage page) {
        return page.navigator;
    }

    static Request getSelectedChoice(ConfirmInstallPage page) {
        return page.selectedChoice;
    }

    static boolean isPhone(ConfirmInstallPage page) {
        return page.isPhone;
    }

    static void confirmInstall(ConfirmInstallPage page) {
        page.askConfirmation();
    }

    static void proceedInstall(ConfirmInstallPage page) {
        page.proceed();
    }

    static DialogService getDialogService(ConfirmInstallPage page) {
        return page.dialogService;
    }

    static void setSelectedChoice(ConfirmInstallPage page, Request choice) {
        page.selectedChoice = choice;
    }
}
