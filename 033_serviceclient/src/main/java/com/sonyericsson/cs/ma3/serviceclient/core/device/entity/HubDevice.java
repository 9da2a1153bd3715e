package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationService;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;

/**
 * A phone connected through a USB service hub. Where the hub sits on a service box, the box's
 * component the phone uses is kept.
 */
public class HubDevice extends ActiveDevice {

    /** Type id of a hub device. */
    public static final int TYPE_ID = 3;

    private final DeviceDescriptor component;

    public HubDevice(String deviceId, PhysicalLocation location, DeviceDescriptor component,
            DeviceConfigurationService config, DeviceModel model) {
        super(deviceId, null, location, model);
        this.component = component;
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public String getDefaultName() {
        return getServiceClient().getName();
    }

    @Override
    public void addChannel(GenericCommunicationChannel channel) {
        channels.put(channel.getDeviceInstanceID(), channel);
        if (getActiveCommunicationChannel() == null) {
            setActiveCommunicationChannel(channel);
        }
    }
}
