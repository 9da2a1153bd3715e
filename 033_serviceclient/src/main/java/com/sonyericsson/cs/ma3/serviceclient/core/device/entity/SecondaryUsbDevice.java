package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;

/**
 * A phone found on its secondary USB interface.
 */
public class SecondaryUsbDevice extends ActiveDevice implements MarianneDevice {

    /** Type id of a secondary USB device. */
    public static final int TYPE_ID = 2;

    public SecondaryUsbDevice(String deviceId, PhysicalLocation location) {
        super(deviceId, null, location, null);
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public String getDefaultName() {
        return getDeviceId();
    }

    /**
     * @return no ids: no other device sits in this one
     */
    @Override
    public int[] getDeviceIds() {
        return new int[0];
    }

    @Override
    public ComponentHandle getDevice(int deviceId) {
        return null;
    }

    /**
     * Starts the device over.
     */
    @Override
    public void reset() {
        restart();
    }

    @Override
    public void addChannel(GenericCommunicationChannel channel) {
        channels.put(channel.getDeviceInstanceID(), channel);
        if (getActiveCommunicationChannel() == null) {
            setActiveCommunicationChannel(channel);
        }
    }
}
