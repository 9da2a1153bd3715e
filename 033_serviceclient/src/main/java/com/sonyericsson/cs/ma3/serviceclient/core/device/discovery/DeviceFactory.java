/*
 * Contract for handling one kind of device. createDevice builds the device from a node,
 * createChannel builds a channel for one channel config of an existing guardian, getLocation
 * resolves where the node sits, and isEnabled says whether the kind is currently supported.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.discovery;

import com.sonyericsson.cs.ma3.core.device.config.ChannelConfig;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.ActiveDeviceGuardian;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;

public interface DeviceFactory {
    public ActiveDevice createDevice(DeviceNode usbDevice) throws IOException;

    public boolean isEnabled();

    public PhysicalLocation getLocation(DeviceNode usbDevice);

    public GenericCommunicationChannel createChannel(DeviceNode usbDevice, ActiveDeviceGuardian guardian,
            ChannelConfig chConfig) throws IOException;
}
