package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceSynchronizationException;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;

/**
 * Synchronizes and runs the service chosen for a device.
 */
public interface ScriptFinderListener {

    /**
     * Fetches the service chosen and what it needs.
     *
     * @param selectedScript the service chosen
     * @param extraScriptInfo the continuation chosen, or null
     * @param progress progress of the download
     */
    void execute(RemoteScript selectedScript, String extraScriptInfo, ProgressListener progress)
            throws ServiceSynchronizationException;

    /**
     * Runs the service fetched.
     *
     * @param progress progress of the run
     */
    void runInstall(ProgressListener progress) throws ServiceExecutionException;

    /** Stops what runs. */
    void cancel();
}
