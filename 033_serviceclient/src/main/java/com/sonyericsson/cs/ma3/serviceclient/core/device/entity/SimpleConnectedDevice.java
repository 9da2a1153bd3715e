package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;

/**
 * A phone connected through a simple service cable.
 */
public class SimpleConnectedDevice extends ConnectedDevice {

    public SimpleConnectedDevice(ConnectorDevice owner, String instanceId, DeviceModel model) {
        super(owner, instanceId, model);
    }
}
