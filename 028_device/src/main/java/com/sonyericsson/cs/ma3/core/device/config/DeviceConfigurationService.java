package com.sonyericsson.cs.ma3.core.device.config;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * The device configuration as the device manager asks it: which kind of device a USB node is and
 * which channels it needs.
 */
public interface DeviceConfigurationService extends ConfigSource {

    /**
     * @return the entry for the node's device type, or null for an unsupported node
     */
    DeviceConfigEntry findConfig(DeviceNode deviceNode);

    /**
     * @return the protocol entry that holds the node's channels, or null
     */
    ProtocolEntry findProtocol(DeviceNode deviceNode);
}
