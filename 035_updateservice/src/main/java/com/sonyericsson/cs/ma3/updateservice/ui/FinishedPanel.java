/*
 * Builds the last screen of an update run from the UpdateState it is given. The constructor reads
 * the result, product kind and forced flag once, lays out the message, icon and list components,
 * and creates the two buttons. It then calls updateView, which fills in the texts and product
 * image for that result. Later, attach hands the title, header icon and buttons to the ScreenView.
 * runInBackground sends a RequestTask through the DialogService and starts a thread for the
 * completion task. The static accessors let the helper classes in this package read the callback
 * and the service.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.adapter.info.AdapterInfo;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ErrorCode;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogService;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;
import com.sonyericsson.cs.ma3.updateservice.display.HyperlinkHandler;
import com.sonyericsson.cs.ma3.updateservice.display.ImageEffects;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.dialog.Alignment;
import com.sonyericsson.cs.ma3.updateservice.dialog.DialogButton;
import com.sonyericsson.cs.ma3.updateservice.dialog.HtmlTextPane;
import com.sonyericsson.cs.ma3.updateservice.dialog.LinkPanel;
import com.sonyericsson.cs.ma3.updateservice.dialog.MessageTextArea;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import net.miginfocom.swing.MigLayout;

public class FinishedPanel extends BasePanel {
    /**
     * Holds fourteen entries set by the static initializer. They serve as the layout constraints,
     * component names, icon paths, log prefix, title and thread name. Class initialization always
     * finishes before any constructor runs, so the table is filled before it is used.
     */
    private static final String[] STRINGS;
    private final JLabel iconLabel;
    private final UpdateResult result;
    private final LinkPanel updateList;
    private final DialogButton moreButton;
    private final DialogButton exitButton;
    /**
     * Chooses phone wording or generic product wording, both in updateView and in attach.
     */
    private final boolean isPhone;
    /**
     * Not final, but this class only reads it, through getCallback.
     */
    private Callback callback;
    private final DialogService dialogService;
    /**
     * Assigned at the end of the static initializer, after STRINGS.
     */
    private static Logger log;
    /**
     * True for a failed update or a forced one. For example, a successful update that was not
     * forced gives false, and the more button is then hidden.
     */
    private final boolean showMore;
    private JTextArea messageArea;
    private static final long serialVersionUID = 1L;

    /**
     * The state is read once here, so result, isPhone and showMore stay fixed for the life of the
     * panel. The components are added in display order, using the MigLayout constraints from
     * STRINGS.
     */
    FinishedPanel(Callback callback, UpdateState state, DialogService service, UsageEventCollector context) {
        super(new MigLayout(STRINGS[12]));

        this.callback = callback;
        this.dialogService = service;
        this.result = state.getUpdateStatus();
        this.isPhone = state.getProduct().isPhone();
        this.showMore = (this.result == UpdateResult.UpdateFailed || state.isForced());

        this.iconLabel = new JLabel();
        this.messageArea = new MessageTextArea();
        this.messageArea.setName(STRINGS[6]);
        this.messageArea.setFont(FontCache.getBoldFont(14));
        this.updateList = new LinkPanel();

        add(this.messageArea, STRINGS[13]);
        add(this.iconLabel, STRINGS[11]);
        add(this.updateList, STRINGS[8]);

        // The help pane with its hyperlink is added only when the update failed.
        if (this.result == UpdateResult.UpdateFailed) {
            JTextPane helpPane = createHelpPane(context);
            add(helpPane, STRINGS[7]);
        }

        this.exitButton = new DialogButton(USMessages.Button_Exit, Alignment.STOP);
        this.exitButton.setName(STRINGS[10]);
        this.exitButton.addActionListener(new ExitButtonListener(this));

        this.moreButton = new DialogButton(USMessages.Button_UpdateMore, Alignment.FORWARD);
        this.moreButton.setName(STRINGS[9]);
        // In the failed case, updateView relabels this button as Retry.
        this.moreButton.addActionListener(new BackButtonListener(this));

        // Must run last because updateView uses moreButton, messageArea and updateList, which are
        // all assigned above.
        updateView(state);
    }

    /**
     * Shows the localized help HTML on a transparent background. Hyperlink events go to a
     * HyperlinkHandler that is configured with the usage collector and STRINGS[3]. The pane is not
     * focusable, so keyboard focus skips it.
     */
    private JTextPane createHelpPane(UsageEventCollector context) {
        JTextPane pane = new HtmlTextPane(USMessages.Finished_MoreHelp, Colors.transparent);
        HyperlinkHandler handler = new HyperlinkHandler();
        handler.configure(context, STRINGS[3]);
        pane.addHyperlinkListener(handler);
        pane.setFocusable(false);
        return pane;
    }

    /**
     * Sets the headline and the secondary texts or entries to match the result, then loads the
     * product image. Any result other than the three handled ones leaves the texts unset, but the
     * image is still loaded.
     */
    private void updateView(UpdateState state) {
        URL imageUrl = state.getProduct().getImageUrl();

        this.moreButton.setVisible(this.showMore);
        switch (this.result) {
        case NoUpdates:
            if (this.isPhone) {
                this.messageArea.setText(USMessages.Finished_NoUpdatesPhone);
                this.updateList.setTexts(USMessages.Finished_NoUpdatesInfoPhone);
            } else {
                this.messageArea.setText(USMessages.Finished_NoUpdatesProduct);
                this.updateList.setTexts(USMessages.Finished_NoUpdatesInfoProduct);
            }
            break;
        case UpdateFailed:
            // Starts from the generic failure message. A disconnect picks the phone or product
            // variant, and a download error picks its own text. Any other error code keeps the
            // generic message.
            ErrorCode failure = state.getFailure();
            String message = USMessages.Finished_InstallationFailed;

            if (failure == ErrorCode.PRODUCT_DISCONNECTED) {
                if (this.isPhone) {
                    message = USMessages.Finished_InstallationFailedPhoneLost;
                } else {
                    message = USMessages.Finished_InstallationFailedProductLost;
                }
            } else if (failure == ErrorCode.DOWNLOAD_FAILED) {
                message = USMessages.Finished_InstallationFailedDownloadError;
            }

            this.messageArea.setText(message);
            if (this.isPhone) {
                this.updateList.setTexts(USMessages.Finished_InstallationFailedRetryPhone);
            } else {
                this.updateList.setTexts(USMessages.Finished_InstallationFailedRetryProduct);
            }

            this.moreButton.setText(USMessages.Button_Retry);
            break;
        case UpdateSuccessful:
            this.messageArea.setText(USMessages.Finished_InstallationSuccessful);
            // Only a successful run shows the procedure's completion steps as list entries. The
            // other results use fixed localized texts.
            List listText = state.getProcedure().getCompletionSteps();
            this.updateList.setEntries(listText);
            break;
        default:
            break;
        }

        // Gives the product image a reflection with a 1.3 factor. Any exception here is caught and
        // logged with the STRINGS[4] prefix, including ImageIO.read rejecting a null URL. The icon
        // then stays empty, and the panel still shows.
        try {
            BufferedImage image = ImageEffects.createReflection(ImageIO.read(imageUrl), Colors.translucentWhite, 1.3F);
            this.iconLabel.setIcon(new ImageIcon(image));
        } catch (Exception e) {
            log.error(STRINGS[4] + e.getMessage());
        }
    }

    /**
     * Chooses the header title, message and icon for the result. Only a successful run sets a
     * message. Any other result passes an empty title and message and a null icon. The buttons are
     * installed last, and focus is requested for the more button.
     */
    @Override
    public void attach(ScreenView screen) {
        String title = "";
        String message = "";
        ImageIcon icon = null;

        switch (this.result) {
        case NoUpdates:
            title = USMessages.Finished_Finished;
            icon = ImageLoader.loadIcon(STRINGS[1]);
            break;
        case UpdateFailed:
            title = USMessages.Finished_UpdateFailed;
            icon = ImageLoader.loadIcon(STRINGS[2]);
            break;
        case UpdateSuccessful:
            title = USMessages.UpdateCompleted;
            if (this.isPhone) {
                message = USMessages.Finished_PhoneUpdated;
            } else {
                message = USMessages.Finished_ProductUpdated;
            }

            icon = ImageLoader.loadIcon(STRINGS[1]);
            break;
        default:
            break;
        }

        screen.showDialog(icon, title, message, ListItem.Finished);
        screen.setItems(this.moreButton, this.exitButton);
        this.moreButton.requestFocusInWindow();
    }

    @Override
    public String getTitle() {
        return STRINGS[5];
    }

    /**
     * Hands a RequestTask for the adapter to the DialogService and keeps the returned Future. It
     * then starts a new thread, named from STRINGS[0], that runs LoadCompletionTask with this
     * panel, the Future and the adapter, so that task's work runs off the calling thread.
     */
    public void runInBackground(AdapterInfo adapterInfo) {
        RequestTask task = new RequestTask(adapterInfo);
        Future future = this.dialogService.show(task);
        LoadCompletionTask completion = new LoadCompletionTask(this, future, adapterInfo);
        new Thread(completion, STRINGS[0]).start();
    }

    /**
     * Static accessor for this package's helper classes, which have no access to the private
     * field.
     */
    static Callback getCallback(FinishedPanel panel) {
        return panel.callback;
    }

    static DialogService getDialogService(FinishedPanel panel) {
        return panel.dialogService;
    }

    // Builds the string table by XOR-decoding each entry with a five-value key.
    static {
        // One slot for each entry that STRINGS is read at, indices 0 to 13.
        String[] strings = new String[14];
        int index = 0;
        String encoded = "";
        // A step of -1 selects the default case first. That case stores index 0, then moves to
        // index 1 and step 0.
        int step = -1;
        // Each pass of this loop turns one encoded string into an entry. The value of step picks
        // the switch case, which stores the entry at the current index and then sets the next
        // index and step. Step 12 stores index 13, publishes the table and the logger, and leaves
        // the loop.
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // The inner loop alternates between an XOR of one character and a check for the end of
            // the array.
            boolean scanning = length != 1;
            while (true) {
                if (!scanning) {
                    int at = pos;
                    while (true) {
                        char c = chars[at];
                        int key;
                        // The key repeats with the position modulo 5. For example, positions 2, 7
                        // and 12 all use the case 2 value.
                        switch (pos % 5) {
                            case 0:
                                key = 5;
                                break;
                            case 1:
                                key = 118;
                                break;
                            case 2:
                                key = 111;
                                break;
                            case 3:
                                key = 83;
                                break;
                            default:
                                key = 111;
                                break;
                        }
                        chars[at] = (char) (c ^ key);
                        pos++;
                        if (length != 0) {
                            break;
                        }
                        at = length;
                    }
                    scanning = true;
                    continue;
                }
                if (length <= pos) {
                    // The result is interned, so equal entries share a single String instance.
                    String decoded = new String(chars).intern();
                    switch (current) {
                        case 0:
                            strings[index] = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            strings[index] = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            strings[index] = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            strings[index] = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            strings[index] = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            strings[index] = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            strings[index] = decoded;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            strings[index] = decoded;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            strings[index] = decoded;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            strings[index] = decoded;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            strings[index] = decoded;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            strings[index] = decoded;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            strings[index] = decoded;
                            // STRINGS and log are assigned only after the last entry is stored.
                            // Both are therefore set once static initialization completes.
                            STRINGS = strings;
                            log = LoggerFactory.getLogger();
                            break decode;
                        default:
                            strings[index] = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                scanning = false;
            }
        }
    }
}
