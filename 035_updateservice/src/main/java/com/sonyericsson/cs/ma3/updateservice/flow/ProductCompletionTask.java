package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.ma3.updateservice.ui.ProgressStep;

/**
 * Tells the progress view that synchronization with the device has finished.
 * 
 */
class ProductCompletionTask implements Runnable {

    final InstallTask installTask;
    private final ProgressStep view;

    ProductCompletionTask(InstallTask installTask, ProgressStep view) {
        this.installTask = installTask;
        this.view = view;
    }

    @Override
    public void run() {
        view.onSynchronized();
    }
}
