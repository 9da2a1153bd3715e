package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;

import java.util.ArrayList;

/**
 * A phone connected through a connector device. It uses the connector's channel and location, and
 * the service is run on it.
 */
public class ConnectedDevice extends ActiveDevice {

    /** Type id of a connected phone. */
    public static final int TYPE_ID = 12;

    private final ConnectorDevice owner;

    public ConnectedDevice(ConnectorDevice owner, String instanceId, DeviceModel model) {
        super(instanceId, null, owner.getPhysicalLocation(), model);
        this.owner = owner;
        setConnectorDevice(owner);
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public String getDefaultName() {
        return owner.getDefaultName();
    }

    @Override
    public ArrayList<GenericCommunicationChannel> getChannels() {
        return owner.getCommunicationChannels(this);
    }

    @Override
    public void addChannel(GenericCommunicationChannel channel) {
        setActiveCommunicationChannel(channel);
    }
}
