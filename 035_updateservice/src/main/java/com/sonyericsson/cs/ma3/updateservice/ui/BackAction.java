package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The connect page's back button: tells the page's listener the user goes back. */
class BackAction implements ActionListener {

    private final ConnectPage page;

    BackAction(final ConnectPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final Callback listener = ConnectPage.getListener(page);
        if (listener != null) {
            listener.onEvent(ListItem.Back);
        }
    }
}
