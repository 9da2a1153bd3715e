package com.sonyericsson.cs.ma3.serviceclient.core.client.tasks;

import com.sonyericsson.cs.ma3.serviceclient.core.datafile.DiagnosticFileUploader;

/**
 * Starts the control of what the client reports about its use: the diagnostic files left from
 * earlier sessions are sent.
 */
public class UsageControlStartTask {

    public void run() {
        DiagnosticFileUploader.getInstance().processPendingFiles();
    }
}
