package com.sonyericsson.cs.ma3.core.message;

/**
 * Receives the messages the core has for the user; the application shows them.
 */
public interface MessageCallback {

    /**
     * Shows a message.
     *
     * @param type the kind of message
     * @param title the title, may be null
     * @param message the text
     */
    void showMessage(MessageType type, String title, String message);
}
