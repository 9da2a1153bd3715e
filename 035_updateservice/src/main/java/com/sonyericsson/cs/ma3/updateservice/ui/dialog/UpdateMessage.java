package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;

/**
 * A pop-up that shows a message with an OK button.
 */
public class UpdateMessage extends TextDialogPanel {

    /**
     * @param title the pop-up's title
     * @param message the message
     */
    public UpdateMessage(final String title, final String message) {
        super(title, message, USMessages.Button_Ok, null);
    }
}
