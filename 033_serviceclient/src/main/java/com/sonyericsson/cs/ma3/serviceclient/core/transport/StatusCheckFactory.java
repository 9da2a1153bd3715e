/*
 * Picks the status check implementation from the same diagnostic-client preference that
 * ServerRequestSenderFactory reads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.preferences.PreferenceReader;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ServiceClientRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ServiceClientRequestImpl;

public class StatusCheckFactory {

    private StatusCheckFactory() {

    }

    /**
     * Returns a new instance per call: ServiceClientRequest when the preference is set, and
     * ServiceClientRequestImpl otherwise.
     */
    public static synchronized StatusCheck create() {
        StatusCheck statusCheck = null;
        boolean useDiagnosticClient = PreferenceReader.getBoolean(Preferences2.USE_DIAGNOSTIC_CLIENT);
        if (useDiagnosticClient) {
            statusCheck = new ServiceClientRequest();
        } else {
            statusCheck = new ServiceClientRequestImpl();
        }
        return statusCheck;
    }
}
