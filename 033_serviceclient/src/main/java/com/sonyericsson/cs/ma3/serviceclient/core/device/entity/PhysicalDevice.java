package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;

/**
 * A phone connected by hand on a channel of its own (over Bluetooth), with the identification the
 * user chose for it.
 */
public class PhysicalDevice extends ActiveDevice {

    /** Type id of a device connected by hand. */
    public static final int TYPE_ID = 5;

    public PhysicalDevice(String instanceId, PhysicalLocation location, DeviceModel model,
            Identification identification) {
        super(instanceId, null, location, model);
        getConnectionManager().setIdentification(identification);
    }

    public String getInstanceId() {
        return getDeviceId();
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
        setActiveCommunicationChannel(channel);
    }
}
