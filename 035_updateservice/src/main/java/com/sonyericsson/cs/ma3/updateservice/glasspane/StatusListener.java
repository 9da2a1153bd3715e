/*
 * Passes message callbacks on to the owner's showMessage. A null message becomes an empty string,
 * and the message type is not passed on.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import com.sonyericsson.cs.ma3.core.message.MessageCallback;
import com.sonyericsson.cs.ma3.core.message.MessageType;

class StatusListener implements MessageCallback {

    private final UpdateViewImpl owner;

    private StatusListener(UpdateViewImpl owner) {
        this.owner = owner;
    }

    @Override
    public void showMessage(MessageType type, String message, String product) {
        String msg = (null == message) ? "" : message;
        owner.showMessage(msg, product);
    }

    /**
     * Package-visible constructor; the second argument is not stored.
     */
    StatusListener(UpdateViewImpl owner, StatusListener marker) {
        this(owner);
    }
}
