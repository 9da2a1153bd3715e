/*
 * Builds the confirm page on a SwingWorker's background thread. The four values it holds go
 * straight to the page's constructor, and the page is the worker's result once it finishes.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogService;

import javax.swing.SwingWorker;

/** Builds the confirm page in the background. */
class ConfirmInstallPageWorker extends SwingWorker<ConfirmInstallPage, Void> {

    private final DialogService dialogService;
    private final UpdateState state;
    private final Callback callback;
    private final UsageEventCollector hostContext;

    ConfirmInstallPageWorker(final DialogService dialogService, final UpdateState state, final Callback callback,
            final UsageEventCollector hostContext) {
        this.dialogService = dialogService;
        this.state = state;
        this.callback = callback;
        this.hostContext = hostContext;
    }

    /**
     * The constructor runs off the event thread, and an exception it throws comes back from get()
     * wrapped in an ExecutionException.
     */
    @Override
    protected ConfirmInstallPage doInBackground() {
        return new ConfirmInstallPage(dialogService, state, callback, hostContext);
    }
}
