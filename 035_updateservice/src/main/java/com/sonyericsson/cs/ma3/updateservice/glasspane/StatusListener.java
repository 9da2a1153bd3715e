package com.sonyericsson.cs.ma3.updateservice.glasspane;

import com.sonyericsson.cs.ma3.core.message.MessageCallback;
import com.sonyericsson.cs.ma3.core.message.MessageType;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MessageEvent;

class StatusListener implements MessageCallback {

    private final UpdateViewImpl owner;

    private StatusListener(UpdateViewImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(MessageType type, String message, String product) {
        String msg = (null == message) ? "" : message;
        MessageEvent event = new MessageEvent(type, msg, product);
        owner.showMessage(event);
    }

    StatusListener(UpdateViewImpl owner, StatusListener marker) {
        this(owner);
    }
}
