/*
 * Shows the order summary before installing and blocks until the user acts. Next leads to the
 * Install step. Any other trigger stops device management and returns to product selection.
 */
package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.ui.BackgroundTasks;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;

/**
 * Step shown before installation; Next starts the installation.
 */
class InstallWaitStep extends WaitableResult implements Step, Callback {

    private final UpdateState context;
    private final UsageEventCollector reporter;
    private final DeviceManager deviceManager;

    InstallWaitStep(UpdateState context, UsageEventCollector reporter, DeviceManager deviceManager) {
        this.context = context;
        this.reporter = reporter;
        this.deviceManager = deviceManager;
    }

    @Override
    public ListItem execute(UpdateView flow) {
        // This step is the summary's callback, so the user's choice arrives in onEvent and
        // releases awaitResult.
        flow.showUpdateInfo(BackgroundTasks.loadOrderSummary(flow.getInstaller(), context, this, reporter), false);
        return awaitResult();
    }

    @Override
    public void onEvent(Object trigger) {
        if (trigger == ListItem.Next)
        {
            setResult(ListItem.Install);
            if (!WaitableResult.debugMode) return;
        }
        /*
         * Stop device management before going back to product selection.
         */
        deviceManager.stopDeviceManagement();
        // Outside debug mode, every trigger other than Next ends here, after device management has
        // been stopped.
        setResult(ListItem.Product);
    }
}
