/*
 * Forwards a press of the welcome page's start button to the welcome panel's controller as a Next
 * move.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The welcome page's start button: the wizard goes on. */
class StartActionListener implements ActionListener {

    private final WelcomePanel panel;

    StartActionListener(final WelcomePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The event is not read; every press sends the same ListItem.Next.
        WelcomePanel.getController(panel).onAction(ListItem.Next);
    }
}
