/*
 * Picks the request sender implementation from the diagnostic-client preference.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.preferences.PreferenceReader;

public class ServerRequestSenderFactory {

    private ServerRequestSenderFactory() {

    }

    /**
     * The preference is read on every call and a new sender is built each time, so a changed
     * setting applies to senders created afterwards.
     */
    public static synchronized ServerRequestSender create() {
        ServerRequestSender s = null;
        boolean useDiagnosticClient = PreferenceReader.getBoolean(Preferences2.USE_DIAGNOSTIC_CLIENT);
        if (useDiagnosticClient) {
            s = new DiagnosticRequestHandler();
        } else {
            s = new DirectRequestSender();
        }
        return s;
    }
}
