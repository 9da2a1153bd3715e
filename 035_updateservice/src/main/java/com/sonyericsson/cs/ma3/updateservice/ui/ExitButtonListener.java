/*
 * Turns a press of the finished page's exit button into a move for the page's callback.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The finished page's exit button: the wizard ends. */
class ExitButtonListener implements ActionListener {

    private final FinishedPanel wizard;

    ExitButtonListener(final FinishedPanel wizard) {
        this.wizard = wizard;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The exit is sent as ListItem.Next, whereas the welcome page's exit sends Back.
        FinishedPanel.getCallback(wizard).onEvent(ListItem.Next);
    }
}
