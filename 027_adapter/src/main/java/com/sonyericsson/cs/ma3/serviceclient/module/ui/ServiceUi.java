package com.sonyericsson.cs.ma3.serviceclient.module.ui;

/**
 * The UI side of a service run on one device: the device's service host reports each stage here
 * and waits until the UI lets it go on.
 */
public interface ServiceUi {

    /**
     * The service host has started.
     *
     * @param productListener told when the product of the device is known
     */
    void notifyStarted(ProductListener productListener);

    /**
     * The device is ready to be identified; returns once the identification is done.
     *
     * @param identificationExecutor runs the identification
     */
    void readyToIdentify(IdentificationExecutor identificationExecutor);

    /**
     * A service is to be chosen and run; returns once it has run.
     *
     * @param scriptFinder finds the services that match the device
     * @param runner synchronizes and runs the service chosen
     */
    void selectAndRunService(MatchingScriptFinder scriptFinder, ScriptFinderListener runner);

    /**
     * The service failed.
     *
     * @param errorMessage the message for the user
     * @param failureCause the cause, or null
     */
    void setFailed(String errorMessage, Exception failureCause);

    /** @param item a line of log text for the user */
    void addLogText(String item);

    /** The device went away: the service ends. */
    void terminate();
}
