package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.model.UserAction;
import com.sonyericsson.cs.ma3.updateservice.model.WizardAction;
import com.sonyericsson.cs.ma3.updateservice.ui.BackgroundTasks;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;
import com.sonyericsson.cs.ma3.core.service.DeviceManager;
import com.sonyericsson.cs.ma3.core.context.HostContext;

/**
 * Step shown before installation; Next starts the installation.
 */
class InstallWaitStep extends WaitableResult implements Step, Callback {

    private final UpdateState context;
    private final HostContext reporter;
    private final DeviceManager deviceManager;

    InstallWaitStep(UpdateState context, HostContext reporter, DeviceManager deviceManager) {
        this.context = context;
        this.reporter = reporter;
        this.deviceManager = deviceManager;
    }

    @Override
    public WizardAction execute(UpdateView flow) {
        flow.showUpdateInfo(BackgroundTasks.loadOrderSummary(flow.getInstaller(), context, this, reporter), false);
        return awaitResult();
    }

    @Override
    public void onEvent(Object trigger) {
        if (trigger == UserAction.Next)
        {
            setResult(WizardAction.Install);
            if (!WaitableResult.debugMode) return;
        }
        /*
         * Stop device management before going back to product selection.
         */
        deviceManager.stopDeviceManagement();
        setResult(WizardAction.Product);
    }
}
