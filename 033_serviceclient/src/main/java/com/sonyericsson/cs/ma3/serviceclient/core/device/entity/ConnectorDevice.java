package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceComponent;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A device that a phone is connected through (a service cable or box). When it is started it
 * starts its channel, creates the connected phone as a device of its own and runs the service on
 * it until the service ends.
 */
public abstract class ConnectorDevice extends ActiveDevice implements ContainerDevice {

    private static final Logger LOG = LoggerFactory.getLogger();

    private final int typeId;

    private final String defaultName;

    /** The id the connected device takes over. */
    protected final String instanceId;

    /** The phone connected through this device, while there is one. */
    protected ConnectedDevice connectedDevice;

    protected boolean connected;

    /** True while the starter keeps processing the channel. */
    boolean processing;

    protected ConnectorDevice(String id, int typeId, String defaultName, String displayName,
            PhysicalLocation location) {
        super(id, displayName, location, null);
        this.typeId = typeId;
        this.defaultName = defaultName;
        this.instanceId = id;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public String getDefaultName() {
        return defaultName;
    }

    /**
     * @return the channels the connected device uses
     */
    public ArrayList<GenericCommunicationChannel> getCommunicationChannels(ConnectedDevice device) {
        ArrayList<GenericCommunicationChannel> list = new ArrayList<GenericCommunicationChannel>();
        if (getActiveCommunicationChannel() != null) {
            list.add(getActiveCommunicationChannel());
        }
        return list;
    }

    /**
     * Creates the device of the phone connected on the channel and keeps it as connectedDevice.
     */
    protected abstract ConnectedDevice createConnectedDevice(GenericCommunicationChannel channel);

    /**
     * @return the device handle behind one of this device's components, or null
     */
    public abstract ComponentHandle getComponentHandle(DeviceComponent component);

    /**
     * @return the components of this device; a device without components has none
     */
    public DeviceComponent[] getStates() {
        return new DeviceComponent[0];
    }

    /**
     * @return the types of the components a device is linked to now
     */
    @Override
    public int[] getDeviceIds() {
        final DeviceComponent[] states = getStates();
        final int[] ids = new int[states.length];
        int count = 0;
        for (DeviceComponent state : states) {
            if (getComponentHandle(state) != null) {
                ids[count++] = state.getType();
            }
        }
        return Arrays.copyOf(ids, count);
    }

    /**
     * @return the device linked to the component of the type, or null
     */
    @Override
    public ComponentHandle getDevice(int deviceId) {
        for (DeviceComponent state : getStates()) {
            if (state.getType() == deviceId && getComponentHandle(state) != null) {
                return getComponentHandle(state);
            }
        }
        return null;
    }

    /**
     * @return true if the channel was started by this call
     */
    protected abstract boolean startChannel() throws IOException;

    protected abstract void stopChannel() throws IOException;

    protected abstract void setChannelStarted(boolean start) throws IOException;

    /**
     * Lets a paused channel go on; a channel that cannot pause has nothing to resume.
     */
    protected void resumeChannel() throws IOException {
    }

    /**
     * Marks one of the device's components active or not; a device without components ignores it.
     */
    public void setComponentActive(int componentId, boolean active) {
    }

    /**
     * The device is started by a starter that processes its channel instead of running a service
     * on it directly.
     */
    @Override
    public synchronized void startMonitor() {
        if (getActiveCommunicationChannel() == null) {
            throw new IllegalStateException(getDefaultName());
        }
        thread = new DeviceMonitorThread(this, new DeviceStarter(this), getDisplayName());
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Starts the channel, creates the connected device, runs its service and waits for it to end.
     */
    protected void processChannel(GenericCommunicationChannel channel) {
        try {
            if (connectedDevice == null) {
                startChannel();
                setChannelStarted(true);
                createConnectedDevice(channel);
                connected = true;
                connectedDevice.startMonitor();
            }
            connectedDevice.joinThread(0);
        } catch (IOException e) {
            LOG.error(ErrorCodes.EC_A3_040, getDeviceId(), e);
        }
        processing = false;
    }

    /**
     * The starter has ended: the connected device and the channel are stopped.
     */
    protected void onStopped() {
        connected = false;
        ConnectedDevice device = connectedDevice;
        connectedDevice = null;
        if (device != null && device.isRunning()) {
            device.stop();
        }
        try {
            setChannelStarted(false);
            stopChannel();
        } catch (IOException e) {
            LOG.info(ErrorCodes.EC_A3_040, getDeviceId(), e);
        }
    }

    static Logger getLogger() {
        return LOG;
    }
}
