/*
 * Turns a press of the welcome page's exit button into a move for the page's controller.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The welcome page's exit button: the wizard ends. */
class ExitActionListener implements ActionListener {

    private final WelcomePanel panel;

    ExitActionListener(final WelcomePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The exit is sent as ListItem.Back, through onAction rather than onEvent, because there
        // is no separate exit item.
        WelcomePanel.getController(panel).onAction(ListItem.Back);
    }
}
