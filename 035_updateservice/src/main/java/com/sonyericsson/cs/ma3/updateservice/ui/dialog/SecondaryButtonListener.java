package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes a pop-up with {@link LoadStatus#Cancel} when its secondary button is pressed.
 */
class SecondaryButtonListener implements ActionListener {

    private final DialogPanel panel;

    SecondaryButtonListener(final DialogPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        panel.setResult(LoadStatus.Cancel);
    }
}
