package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma3.serviceclient.core.datafile.ScriptRegistry;

/**
 * What the identification found out about the phone a service runs on, as the run's registry
 * keeps it.
 */
public class IdentificationResultAdapter implements IdentificationResult {

    public IdentificationResultAdapter(final ScriptRegistry registry) {
    }
}
