/*
 * Builds the finished page on a SwingWorker's background thread from the values it holds, which it
 * only passes on. The page is the worker's result.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogService;

import javax.swing.SwingWorker;

/** Builds the finished page in the background. */
class FinishedPanelWorker extends SwingWorker<FinishedPanel, Void> {

    private final Callback callback;
    private final UpdateState state;
    private final DialogService dialogService;
    private final UsageEventCollector hostContext;

    /**
     * The parameter order differs from ConfirmInstallPageWorker's and matches the order
     * FinishedPanel's constructor takes.
     */
    FinishedPanelWorker(final Callback callback, final UpdateState state, final DialogService dialogService,
            final UsageEventCollector hostContext) {
        this.callback = callback;
        this.state = state;
        this.dialogService = dialogService;
        this.hostContext = hostContext;
    }

    /**
     * Errors thrown while building reach the caller of get() as an ExecutionException.
     */
    @Override
    protected FinishedPanel doInBackground() {
        return new FinishedPanel(callback, state, dialogService, hostContext);
    }
}
