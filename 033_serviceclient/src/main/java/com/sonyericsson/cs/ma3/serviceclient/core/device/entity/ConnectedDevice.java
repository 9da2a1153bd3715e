package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;
import com.sonyericsson.cs.ma3.serviceclient.core.unit.handle.UnitHandle;

import java.util.ArrayList;

/**
 * A phone connected through a connector device. It uses the connector's channel and location, and
 * the service is run on it.
 */
public class ConnectedDevice extends ActiveDevice implements DeviceUnit {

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

    /**
     * @return the hold on this phone: releasing it stops the phone's device
     */
    @Override
    public UnitHandle getUnitHandle() {
        return new UnitHandle() {
            @Override
            public void release() {
                stop();
            }
        };
    }

    @Override
    public void addChannel(GenericCommunicationChannel channel) {
        setActiveCommunicationChannel(channel);
    }
}
