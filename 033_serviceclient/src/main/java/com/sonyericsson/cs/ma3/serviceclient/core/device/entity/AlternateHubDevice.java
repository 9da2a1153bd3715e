/*
 * Adds no behaviour to HubDevice. It passes every constructor argument through unchanged, so its
 * type id, name and channel handling all come from HubDevice.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationService;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;

/**
 * A service hub of the alternate kind.
 */
public class AlternateHubDevice extends HubDevice {

    public AlternateHubDevice(String deviceId, PhysicalLocation location, DeviceDescriptor component,
            DeviceConfigurationService config, DeviceModel model) {
        super(deviceId, location, component, config, model);
    }
}
