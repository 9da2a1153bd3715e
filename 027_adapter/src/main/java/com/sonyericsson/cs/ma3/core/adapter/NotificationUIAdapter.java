/*
 * Forwards error and information notifications to a MessageCallback as ERROR or INFORMATION
 * messages, and does nothing when the callback is null. MainUIModuleAdapter creates one with a
 * null callback at first and a new one whenever a callback is set.
 */
package com.sonyericsson.cs.ma3.core.adapter;

import com.sonyericsson.cs.ma3.core.message.MessageCallback;
import com.sonyericsson.cs.ma3.core.message.MessageType;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.NotificationUI;

/**
 * Implementation of {@link NotificationUI} that forwards to a {@link MessageCallback}, if one is set.
 */
class NotificationUIAdapter implements NotificationUI {

    /**
     * May be null; each display method checks it before use.
     */
    private final MessageCallback aMessageCallback;

    NotificationUIAdapter(final MessageCallback aMessageCallback) {
        this.aMessageCallback = aMessageCallback;
    }

    @Override
    public void displayError(final String message) {
        // The one-argument form passes a null title.
        displayError(null, message);
    }

    @Override
    public void displayError(final String title, final String message) {
        if (aMessageCallback != null) {
            aMessageCallback.showMessage(MessageType.ERROR, title, message);
        }
    }

    @Override
    public void displayInformation(final String title, final String message) {
        if (aMessageCallback != null) {
            aMessageCallback.showMessage(MessageType.INFORMATION, title, message);
        }
    }
}
