package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.base.config.ConfigReader;

public class ServiceClientFactory2 {

    private ServiceClientFactory2() {

    }

    public static synchronized ServerRequestSender create() {
        ServerRequestSender s = null;
        boolean useDiagnosticClient = ConfigReader.getBoolean(Preferences2.USE_DIAGNOSTIC_CLIENT);
        if (useDiagnosticClient) {
            s = new DiagnosticRequestHandler();
        } else {
            s = new DirectRequestSender();
        }
        return s;
    }
}
