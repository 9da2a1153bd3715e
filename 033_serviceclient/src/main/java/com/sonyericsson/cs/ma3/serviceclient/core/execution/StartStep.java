package com.sonyericsson.cs.ma3.serviceclient.core.execution;

/**
 * The first state of a run: the device is identified next, unless the host is stopping.
 */
class StartStep extends ExecutionStep {

    StartStep(final ServiceHost host) {
        super(host);
    }

    @Override
    int execute(final boolean isRetry) {
        return isRetry ? 15 : 4;
    }
}
