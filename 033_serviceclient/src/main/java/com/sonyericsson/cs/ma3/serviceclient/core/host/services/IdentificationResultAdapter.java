package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma3.serviceclient.core.datafile.ScriptRegistry;

/**
 * What the identification found out about the phone a service runs on, as the run's registry
 * keeps it.
 */
public class IdentificationResultAdapter implements IdentificationResult {

    private final ScriptRegistry registry;

    public IdentificationResultAdapter(final ScriptRegistry registry) {
        this.registry = registry;
    }

    public ScriptRegistry getRegistry() {
        return registry;
    }
}
