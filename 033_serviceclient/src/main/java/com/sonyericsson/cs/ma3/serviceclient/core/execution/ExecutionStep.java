package com.sonyericsson.cs.ma3.serviceclient.core.execution;

/**
 * One state of the service host's run on a device. Its execution returns the next state: 3 start,
 * 4 identify, 9 select and run a service, 11 idle, 14 scan, 15 stop, anything else ends the run.
 */
abstract class ExecutionStep {

    protected final ServiceHost host;

    ExecutionStep(final ServiceHost host) {
        this.host = host;
    }

    /**
     * @param isRetry true when the host is stopping: the step only cleans up
     * @return the next state
     */
    abstract int execute(boolean isRetry);

    /**
     * Records how the run ends if it ends now.
     *
     * @param status the status of the run
     */
    void setStatus(final ServiceStatus status) {
        host.getCurrentStep().getDataStore().setStatus(status.name());
    }
}
