package com.sonyericsson.cs.ma3.serviceclient.core.host.services.protocol;

import com.sonyericsson.cs.generic.monitor.TaskMonitor;
import com.sonyericsson.cs.ma.tess.api.protocols.ProtocolFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;

/**
 * The protocols a service talks to a phone with, with the progress of its work.
 */
public class ProtocolFactoryAdapter implements ProtocolFactory {

    public ProtocolFactoryAdapter(final BaseDevice device, final TaskMonitor monitor) {
    }
}
