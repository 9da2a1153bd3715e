package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogService;

import javax.swing.SwingWorker;

class WelcomePanelWorker extends SwingWorker<WelcomePanel, Void> {
    private final boolean enabled;
    private final UpdateController controller;
    private final DialogService dialogService;
    private final UsageEventCollector tracker;

    /**
     * Creates a welcome panel worker.
     *
     * @param enabled - whether the start button should be initially enabled.
     * @param controller - allows the update service behavior to be controlled.
     * @param dialogService - passed on to the welcome panel.
     * @param tracker - accepts usage tracking data.
     */
    WelcomePanelWorker(final boolean enabled, final UpdateController controller,
            final DialogService dialogService, final UsageEventCollector tracker) {
        this.enabled = enabled;
        this.controller = controller;
        this.dialogService = dialogService;
        this.tracker = tracker;
    }

    @Override
    protected WelcomePanel doInBackground() {
        return new WelcomePanel(enabled, controller, dialogService, tracker);
    }
}
