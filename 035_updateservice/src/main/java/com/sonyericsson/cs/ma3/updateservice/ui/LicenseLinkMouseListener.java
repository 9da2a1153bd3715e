package com.sonyericsson.cs.ma3.updateservice.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the licence text next to the accept box: shows the licence pop-up. */
class LicenseLinkMouseListener extends MouseAdapter {

    private final WelcomePanel panel;

    LicenseLinkMouseListener(final WelcomePanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        WelcomePanel.getDialogService(panel).show(new LicenseDialogPanel());
    }
}
