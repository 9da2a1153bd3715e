package com.sonyericsson.cs.ma3.serviceclient.core.execution;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.watchdog.WatchdogListener;
import com.sonyericsson.cs.ma.identification.IdentificationResult;
import com.sonyericsson.cs.ma3.serviceclient.model.EquipmentData;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.IdentificationExecutor;

/**
 * Runs the identification of the device when the user interface asks for it, and tells the
 * identify step what comes next: the service selection (9) after a success, a new scan (14) after
 * a failure, the stop (15) when the user cancelled.
 */
class IdentifyCallback implements IdentificationExecutor {

    /** How long an identification may take, in milliseconds. */
    static final long IDENTIFY_TIMEOUT_MS = 60000L;

    private final IdentifyStep step;

    IdentifyCallback(final IdentifyStep step) {
        this.step = step;
    }

    @Override
    public EquipmentData execute(final Channel channel) {
        step.lock.lock();
        try {
            final IdentificationResult result = step.identity.identify(step.identityLookup, new WatchdogListener() {
                @Override
                public long getTimeout() {
                    return IDENTIFY_TIMEOUT_MS;
                }

                @Override
                public boolean isCancelled() {
                    return channel.isCanceled();
                }
            });
            step.handled = true;
            if (result.isSuccess()) {
                if (result.getStatistics() != null) {
                    step.operationContext.setIMEI(result.getStatistics().getImei());
                    step.operationContext.setModel(result.getStatistics().getModel());
                }
                step.resultCode = 9;
                return new EquipmentData(result.getStatistics());
            }
            if (result.isCancelled()) {
                step.operationContext.setResult(6);
                step.resultCode = 15;
            } else {
                step.operationContext.addOtherInformation(String.valueOf(result.getError()));
                step.resultCode = 14;
            }
            return null;
        } finally {
            step.lock.unlock();
        }
    }
}
