package com.sonyericsson.cs.ma3.serviceclient.core.host.services.diagnostics;

import com.sonyericsson.cs.ma.tess.api.diagnostictest.DiagnosticTest;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.diagnostics.DiagnosticTestRunner;

/**
 * The diagnostic tester a service is given: the runner of the client on the phone the service runs
 * on, reporting into the service run.
 */
public class DiagnosticTestAdapter extends DiagnosticTestRunner implements DiagnosticTest {

    public DiagnosticTestAdapter(final BaseDevice device, final OperationContext context) {
        super(device, context);
    }
}
