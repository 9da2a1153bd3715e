package com.sonyericsson.cs.ma3.serviceclient.core.execution;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

/**
 * The last state of a run: the user interface of the device is ended and the run is over.
 */
class StopStep extends ExecutionStep {

    private static final Logger LOGGER = LoggerFactory.getLogger();

    StopStep(final ServiceHost host) {
        super(host);
    }

    static Logger getLogger() {
        return LOGGER;
    }

    @Override
    int execute(final boolean isRetry) {
        host.getUi().terminate();
        return 0;
    }
}
