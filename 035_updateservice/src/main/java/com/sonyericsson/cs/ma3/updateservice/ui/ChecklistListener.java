package com.sonyericsson.cs.ma3.updateservice.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** A link in the welcome page's checklist (how to make a backup): shows the backup pop-up. */
class ChecklistListener implements HyperlinkListener {

    private final WelcomePanel panel;

    ChecklistListener(final WelcomePanel panel) {
        this.panel = panel;
    }

    @Override
    public void hyperlinkUpdate(final HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            WelcomePanel.getDialogService(panel).show(new BackupInfoPage(WelcomePanel.getTracker(panel)));
        }
    }
}
