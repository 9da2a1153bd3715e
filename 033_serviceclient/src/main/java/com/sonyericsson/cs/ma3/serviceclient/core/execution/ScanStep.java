package com.sonyericsson.cs.ma3.serviceclient.core.execution;

/**
 * The state after a failed identification: waits until the device changes (or the wait ends),
 * then identifies it again, unless the host is stopping.
 */
class ScanStep extends ExecutionStep {

    /** How long a scan waits for the device to change, in milliseconds. */
    static final long SCAN_WAIT_MS = 1000L;

    ScanStep(final ServiceHost host) {
        super(host);
    }

    @Override
    int execute(final boolean isRetry) {
        if (isRetry) {
            return 15;
        }
        host.getCurrentStep().awaitChange(SCAN_WAIT_MS);
        return 4;
    }
}
