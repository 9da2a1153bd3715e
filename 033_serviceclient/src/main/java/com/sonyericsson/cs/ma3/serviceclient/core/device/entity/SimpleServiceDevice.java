/*
 * Models a connector device with one state descriptor, created as type 13 with no sub-type. Its
 * channel is stored under one fixed key, so each added channel replaces the previous one and
 * becomes active. createConnectedDevice builds the connected device and links it to the state, and
 * that linked device is then returned for every component lookup. Stopping shuts the channel down,
 * while starting does nothing here and reports false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.core.device.io.SimpleChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceComponent;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUiFactory;

import java.io.IOException;

/**
 * The Simple Service device class. It differs from the Service device class because there is only
 * one state component.
 */
public class SimpleServiceDevice extends ConnectorDevice implements UsbMiniBDevice {

    private static final String[] TEXTS;

    static {
        String[] encoded = new String[] { "", "", "" };
        TEXTS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXTS[i] = decode(encoded[i]);
        }
    }

    /** Reference to Logger. */
    private static final Logger LOG = LoggerFactory.getLogger();

    /**
     * The only state component. Its linked device is what getComponentHandle returns.
     */
    private final DeviceDescriptor state;

    /**
     * Restores a masked string constant.
     */
    private static String decode(String value) {
        // Same scheme as the other service device but with its own five-entry key: each character
        // is XORed by position modulo 5.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 30;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 38;
                break;
            case 3:
                key = 105;
                break;
            default:
                key = 122;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Constructor of the Simple Service device class.
     * 
     * @param id
     *            unique device id.
     * @param location
     *            device physical location.
     */
    public SimpleServiceDevice(String id, PhysicalLocation location) {
        // Type id 13 with a fixed name and no sub-type value.
        super(id, 13, TEXTS[0], null, location);

        final String stateServerServiceId = new StringBuilder(TEXTS[2]).append(getDeviceId())
                .toString();
        // The descriptor id is a fixed prefix plus the inherited device id, with state type 6.
        this.state = new DeviceDescriptor(stateServerServiceId, this, 6);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    protected ConnectedDevice createConnectedDevice(GenericCommunicationChannel gcc) {
        // No channel type check is made here: any channel is accepted and set as the connected
        // device's active channel.
        DeviceModel model = new DeviceModel(TEXTS[0]);
        this.connectedDevice = new SimpleConnectedDevice(this, this.instanceId, model);
        this.connectedDevice.setDisplayName(getDisplayName());
        this.connectedDevice.setActiveCommunicationChannel(gcc);

        this.state.setLinkedDevice(this.connectedDevice);

        ServiceUiFactory.getInstance().getLegacyDeviceNotificationListener().deviceAdded(this.connectedDevice);

        return this.connectedDevice;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ComponentHandle getComponentHandle(DeviceComponent component) {
        // The component argument is ignored, and the single state's linked device is returned, or
        // null before one is created.
        return this.state.getLinkedDevice();
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void addChannel(GenericCommunicationChannel gcc) {
        LOG.debug(TEXTS[1]);
        // A fixed key means each added channel overwrites the previous entry and becomes the
        // active channel.
        this.channels.put(TEXTS[0], gcc);
        setActiveCommunicationChannel(gcc);
    }

    /**
     * Gets all the component of this device.
     * 
     * @return the device component for this device.
     */
    public DeviceComponent[] getStates() {
        return new DeviceComponent[] { this.state };
    }

    /**
     * Starts the device over.
     */
    @Override
    public void reset() {
        // Reset and restart share one path.
        restart();
    }

    /**
     * 
     * {@inheritDoc}
     * @throws IOException 
     */
    @Override
    protected void stopChannel() throws IOException {
        ((SimpleChannel) getActiveCommunicationChannel()).shutdown();
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    protected boolean startChannel() {
        // Nothing is started here, and the result is always false.
        return false;
    }

    // unused here
    @Override
    protected void setChannelStarted(boolean start) {
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void removeChannel(GenericCommunicationChannel gcc) {
        // The connected flag is cleared before the base class removes the channel.
        this.connected = false;
        super.removeChannel(gcc);
    }
}
