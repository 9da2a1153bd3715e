package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.generic.monitor.TaskMonitor;
import com.sonyericsson.cs.ma.tess.api.device.TessDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;

/**
 * The phone a service runs on, with the progress of the service's work on it.
 */
public class TessDeviceAdapter implements TessDevice {

    public TessDeviceAdapter(final BaseDevice device, final TaskMonitor monitor) {
    }
}
