package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationService;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;

/**
 * A service hub whose id marks it as the extended hub.
 */
public class ExtendedHubDevice extends HubDevice {

    public ExtendedHubDevice(String deviceId, PhysicalLocation location, DeviceDescriptor component,
            DeviceConfigurationService config, DeviceModel model) {
        super(deviceId, location, component, config, model);
    }
}
