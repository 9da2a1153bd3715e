/*
 * Adds nothing to ConnectedDevice, so it takes its location and channels from its owner in the
 * same way.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;

/**
 * A phone connected through a service box.
 */
public class ServiceConnectedDevice extends ConnectedDevice {

    public ServiceConnectedDevice(ConnectorDevice owner, String instanceId, DeviceModel model) {
        super(owner, instanceId, model);
    }
}
