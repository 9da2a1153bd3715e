package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes a pop-up with {@link LoadStatus#Ok} when its primary button is pressed.
 */
class PrimaryButtonListener implements ActionListener {

    private final DialogPanel panel;

    PrimaryButtonListener(final DialogPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        panel.setResult(LoadStatus.Ok);
    }
}
