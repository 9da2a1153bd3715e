/*
 * Shows a dialog panel on the owner's glass pane from a SwingWorker thread and returns the Future
 * that later yields the dialog's LoadStatus. The panel's primary control gets focus only after
 * show has returned that future.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import java.util.concurrent.Future;

import javax.swing.SwingWorker;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;

class BackgroundTask extends SwingWorker<Future<LoadStatus>, Void> {

    private final UpdateViewImpl owner;
    private final DialogPanel request;

    BackgroundTask(UpdateViewImpl owner, DialogPanel request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    protected Future<LoadStatus> doInBackground() throws Exception {
        Future<LoadStatus> future = UpdateViewImpl.getGlassPane(owner).show(request);
        request.focusPrimary();
        return future;
    }
}
