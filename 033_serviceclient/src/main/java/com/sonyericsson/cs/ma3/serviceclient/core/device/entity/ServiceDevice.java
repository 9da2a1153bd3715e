/*
 * Models a connector device with three state descriptors: a response state that starts active and
 * two command states. The constructor builds each descriptor's id from a fixed prefix plus the
 * inherited device id. A channel is accepted only through addChannel and must be a DeviceStream.
 * openChannelsAndStart then opens it, and createConnectedDevice links the primary state to the
 * device it creates. The busy flag, the connector link and the primary state's connected flag
 * decide whether starting resumes the channel or reports the device busy. Threads that wait on the
 * shared lock are woken whenever the connector link changes or the service stops.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.io.DeviceStream;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceComponent;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUiFactory;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * The Service device, a connector device with one response state and two command states.
 */
public class ServiceDevice extends ConnectorDevice implements MisPortDevice {

    private static final String[] TEXTS;

    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "" };
        // Each masked constant is restored once, when the class loads. The rest of the class reads
        // TEXTS only by index, so the order of the encoded array must not change.
        TEXTS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXTS[i] = decode(encoded[i]);
        }
    }

    /** Reference to Logger. */
    private static final Logger LOG = LoggerFactory.getLogger();

    /**
     * Hub linked through setConnectorDevice and cleared in stop. While it is set, joinThread and
     * the start and stop paths delegate to it.
     */
    private HubDevice connectorDevice = null;

    private final DeviceDescriptor primaryState;
    private final DeviceDescriptor secondaryState;
    private final DeviceDescriptor tertiaryState;
    /**
     * Monitor that notifyLock wakes waiters on. No field is guarded by it.
     */
    private final Object lock = new Object();
    /**
     * True only while cleanup runs, so a joinThread call made during cleanup skips
     * waitForServiceToStart.
     */
    private boolean starting = false;

    /**
     * Raw sub-type string from the constructor, kept unnormalized. It differs from the inherited
     * getDeviceId() and is shown in the busy message.
     */
    private final String deviceId;

    /**
     * Written only by setBusy. When it is true, starting the service reports the device busy
     * instead of resuming the channel.
     */
    private boolean busy = false;

    private DeviceConnection connectionHandler;

    /**
     * Restores a masked string constant.
     */
    private static String decode(String value) {
        // The key repeats every five characters. For example, character 7 uses the third key
        // because 7 % 5 == 2. The result is interned, so equal constants share one instance.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 104;
                break;
            case 1:
                key = 42;
                break;
            case 2:
                key = 24;
                break;
            case 3:
                key = 109;
                break;
            default:
                key = 42;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor of the Service device.
     * 
     * @param id
     *            unique device id.
     * @param deviceSubTypeOrId
     *            device sub type id.
     * @param location
     *            device physical location.
     * @param connectionHandler
     *            Connection handler.
     */
    public ServiceDevice(String id, String deviceSubTypeOrId, PhysicalLocation location,
            DeviceConnection connectionHandler) {
        // Type id 4. The display name is a fixed prefix followed by the normalized sub-type, while
        // the raw sub-type is kept separately in deviceId.
        super(id, 4, TEXTS[9], new StringBuilder(TEXTS[9]).append(normalize(deviceSubTypeOrId)).toString(),
                location);
        this.deviceId = deviceSubTypeOrId;
        this.connectionHandler = connectionHandler;

        // The descriptor ids depend on getDeviceId(), so they can only be built after super has
        // set the id.
        final String responseServiceId = new StringBuilder(TEXTS[7]).append(getDeviceId()).toString();
        final String commandServiceId = new StringBuilder(TEXTS[6]).append(getDeviceId()).toString();
        final String imeiServiceId = new StringBuilder(TEXTS[8]).append(getDeviceId()).toString();

        // Only the response state starts active. startService requires this state to be active and
        // disconnected, and setEnabled or setComponentActive(2, ...) can toggle it.
        this.primaryState = new DeviceDescriptor(responseServiceId, this, 1);
        this.primaryState.setActive(true);

        this.secondaryState = new DeviceDescriptor(commandServiceId, this, 3);

        this.tertiaryState = new DeviceDescriptor(imeiServiceId, this, 3);

    }

    static String normalize(String deviceSubTypeOrId) {
        String substr = deviceSubTypeOrId;
        // strip the leading prefix characters
        while (substr.startsWith("")) {
            substr = substr.substring(1);
        }
        return substr;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addChannel(GenericCommunicationChannel gcc) {
        // Non-DeviceStream channels are dropped. Once an active channel exists, any later channel
        // is ignored, so the first stream stays in use until it is removed.
        if (gcc instanceof DeviceStream) {
            GenericCommunicationChannel activeChannel = getActiveCommunicationChannel();
            if (activeChannel == null) {
                this.channels.put(gcc.getDeviceInstanceID(), gcc);
                setActiveCommunicationChannel(gcc);
            }
        }
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    protected ConnectedDevice createConnectedDevice(GenericCommunicationChannel gcc) {
        // The cast throws ClassCastException for any other channel class. Only channel type 2 is
        // accepted, and any other type ends in IllegalArgumentException.
        DeviceStream channel = (DeviceStream) gcc;
        if (channel.getChannelType() == 2)  {         
            DeviceModel model = new DeviceModel(TEXTS[2]);
            this.connectedDevice = new ServiceConnectedDevice(this, this.instanceId, model);
            this.connectedDevice.setDisplayName(getDisplayName());
            this.connectedDevice.setActiveCommunicationChannel(gcc);

            // Linking the primary state makes getComponentHandle return this device for component
            // type 1.
            this.primaryState.setLinkedDevice(this.connectedDevice);

            ServiceUiFactory.getInstance().getLegacyDeviceNotificationListener()
                    .deviceAdded(this.connectedDevice);
        } else {
            throw new IllegalArgumentException(new StringBuilder(TEXTS[1]).append(channel.getChannelType())
                    .toString());
        }

        return this.connectedDevice;

    }

    private void startService() {
        // Runs only when the primary state is active but not yet connected. Otherwise it logs an
        // error and changes nothing.
        if (this.primaryState.isActiveDisconnected()) {
            
            this.primaryState.setConnected(true);

            DeviceStream channel = (DeviceStream) getActiveCommunicationChannel();
            // When the device is not busy, the channel resumes. If a hub is linked, the hub
            // becomes the primary state's linked device and is waited for before the start is
            // announced. Without a hub, the start is announced only if the state reports not
            // ready.
            if (!this.busy) {
                channel.resume();
                if (this.connectorDevice != null) {
                    LOG.debug(TEXTS[12]);
                    this.primaryState.setLinkedDevice(this.connectorDevice);
                    this.connectorDevice.waitForServiceToStart(0L);
                    notifyServiceStarted();
                } else if (!isPrimaryStateReady()) {
                    notifyServiceStarted();
                }
            } else {
                
                LOG.debug(TEXTS[13]);

                // When busy, the channel resumes if component 2 is free. Otherwise the busy state
                // is sent on component 2 and the user is told the operation was refused.
                if (!channel.isComponentFree(2)) {
                    
                    channel.sendComponentState(2, 1,
                            1);
                    showBusyMessage(2);
                } else {
                    channel.resume();
                }
            }
        } else {
            LOG.error(ErrorCodes.EC_A3_041, TEXTS[14]);
        }
    }

    private void stopService() {
        // The state is disconnected and unlinked before the linked device is stopped, so lookups
        // made during the stop see no handle.
        this.primaryState.setConnected(false);

        DeviceStream channel = (DeviceStream) getActiveCommunicationChannel();

        BaseDevice device = this.primaryState.getLinkedDevice();
        this.primaryState.setLinkedDevice(null);

        if (this.connectorDevice != null) {
            this.connectorDevice.stop();
            this.connectorDevice.setConnectorDevice(null);
        }

        if (device != null) {
            device.stop();
        }
        // Wakes lock waiters before component 2 is reset and released, so a waiter observes the
        // disconnected state.
        notifyLock();
        channel.resetComponent(2);
        channel.releaseComponent(2);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void stop() {
        // The hub is stopped and unlinked in both directions, and the field is cleared before the
        // base class stops this device.
        if (this.connectorDevice != null) {
            this.connectorDevice.stop();
            this.connectorDevice.setConnectorDevice(null);
            this.connectorDevice = null;
        }
        super.stop();
    }
        
    /**
     * Gets the primary state.
     * 
     * @return the primary state
     */
    public DeviceDescriptor getPrimaryState() {
        return this.primaryState;
    }
    

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public ComponentHandle getComponentHandle(DeviceComponent component) {
        // Only component type 1 maps to a handle, which is whatever device is linked to the
        // primary state and may be null. Every other type yields null.
        switch (component.getType()) {
        case 1:
            return this.primaryState.getLinkedDevice();
        default:
            break;
        }
        return null;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public ArrayList<GenericCommunicationChannel> getCommunicationChannels(ConnectedDevice connectedDevice) {
        ArrayList<GenericCommunicationChannel> list = new ArrayList<GenericCommunicationChannel>();
        // The channel is looked up by the connected device's id and returned as a single-element
        // list.
        list.add(this.channels.get(connectedDevice.getDeviceId()));
        return list;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConnectorDevice getConnectorDevice() {
        // Returns null even when a hub is linked through setConnectorDevice.
        return null;
    }


    /**
     * Gets all the device components represented by this device.
     * 
     * @return all the device components as an array.
     */
    public DeviceComponent[] getStates() {
        return new DeviceComponent[] { this.primaryState, this.secondaryState, this.tertiaryState };
    }

    /**
     * Checks if primary state is ready.
     * 
     * @return true if the primary state is ready, false otherwise.
     */
    public boolean isPrimaryStateReady() {
        // Readiness means the primary state is connected, not merely active.
        return this.primaryState.isConnected();
    }

    /**
     * Switches the port on or off: the service starts only on a port switched on.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Enabling only marks the primary state active. It does not start the service.
        this.primaryState.setActive(enabled);
    }

    @Override
    public boolean isEnabled() {
        return this.primaryState.isActive();
    }

    /**
     * Notifies all to be notified using this object.
     */
    public void notifyLock() {
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    /**
     * {@inheritDoc}
     * @throws IOException 
     */
    @Override
    public void openChannelsAndStart() throws IOException {
        // The channel is opened first, whichever path follows.
        DeviceStream channel = ((DeviceStream) getActiveCommunicationChannel());
        channel.open();

        // When the connection handler already owns this channel, nothing else is set up here. No
        // listener is registered and no UI notification is sent.
        if (DeviceIoUtil.isHandledByConnection(channel, this.connectionHandler)) {
            LOG.info(TEXTS[5]);
            return;
        }

        LOG.info(TEXTS[4]);
        
        // Components 1 and 0 are disabled before the listener is attached, so the listener sees
        // them off from its first event.
        channel.setComponentEnabled(1, false);
        channel.setComponentEnabled(0, false);
        channel.addChannelListener(new ChannelListener());
        ServiceUiFactory.getInstance().getLegacyDeviceNotificationListener().deviceAdded(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean startChannel() throws IOException {
        DeviceStream channel = (DeviceStream) getActiveCommunicationChannel();
        channel.start(channel.getChannelType());
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void stopChannel() throws IOException {
        DeviceStream channel = (DeviceStream) getActiveCommunicationChannel();
        channel.stop(channel.getChannelType());
    }

    /**
     * Resumes the active channel; only channel type 2 is supported.
     */
    @Override
    protected void resumeChannel() throws IOException {
        
        DeviceStream channel = (DeviceStream) getActiveCommunicationChannel();

        // Other channel types are logged under an error code and rethrown as
        // IllegalArgumentException carrying the type.
        if (channel.getChannelType() == 2) {
            channel.resume();
            return;
        }
        IllegalArgumentException iae = new IllegalArgumentException(new StringBuilder(TEXTS[1])
                .append(channel.getChannelType()).toString());
        LOG.error(ErrorCodes.EC_A3_043, TEXTS[3], iae);
        throw iae;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void restart() {
        // Restarting is the same as cleanup, which cancels the channel and runs the base cleanup.
        cleanup();
    }

    /**
     * Service device get busy.
     * 
     * @return true if busy, false otherwise.
     */
    public boolean isBusy() {
        return this.busy;
    }

    /**
     * Set the state of the service device into busy or not.
     * 
     * @param isBusy
     *            the flag if service device busy or not
     */
    public void setBusy(boolean isBusy) {

        // The flag is set before the channel is touched. A busy device pauses the channel and an
        // idle one resumes it, which throws NullPointerException if there is no active channel.
        this.busy = isBusy;
        DeviceStream channel = ((DeviceStream) getActiveCommunicationChannel());
        if (isBusy) {
            channel.pause();
            return;
        }
        channel.resume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setComponentActive(int componentId, boolean active) {
        // Only component 2 is mapped, and it toggles the primary state. Other ids are ignored.
        switch (componentId) {
            case 2:
                this.primaryState.setActive(active);
                break;
            default:
        }
    }

    /**
     * Forwards a connection state change of a sub device to the channel.
     */
    public void notifyConnectionState(final BaseDevice subDevice, int stateComponentId,
            final int connectionNotificationType) {
        final DeviceStream channel = (DeviceStream) getActiveCommunicationChannel();
        
        // A null sub device is ignored. The channel lookup above runs first regardless.
        if (subDevice == null) {
            return;
        }
        // Type 3 is forwarded only for the linked hub and type 12 only for the connected device.
        // Notifications from other devices, or of other types, are dropped.
        if (subDevice.getTypeId() == 3) {

            if (this.connectorDevice != subDevice) {
                return;
            }
            // While the primary state is disconnected, only notification type 0 is forwarded. For
            // example, type 0 passes and type 1 is only logged.
            if (!this.primaryState.isConnected() && connectionNotificationType != 0) {
                LOG.debug(TEXTS[0]);
                return;
            }
            channel.sendComponentState(2, stateComponentId,
                    connectionNotificationType);
            return;
        }
        if (subDevice.getTypeId() == 12) {

            if (this.connectedDevice != subDevice) {
                return;
            }

            if (!this.primaryState.isConnected() && connectionNotificationType != 0) {

                LOG.debug(TEXTS[0]);
                return;
            }
            channel.sendComponentState(2, stateComponentId,
                    connectionNotificationType);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setChannelStarted(boolean start) throws IOException {
        DeviceStream channel = ((DeviceStream) getActiveCommunicationChannel());
        channel.setStarted(channel.getChannelType(), start);
    }

    /**
     * Sets the connector device linked to this device.
     * 
     * @param hubDevice
     *            the kind b device.
     */
    public void setConnectorDevice(final HubDevice hubDevice) {
        // The link is bidirectional, so a null hub throws NullPointerException on the back-link.
        // Lock waiters are woken so they can see the new hub.
        this.connectorDevice = hubDevice;
        this.connectorDevice.setConnectorDevice(this);
        notifyLock();
    }
    
    /**
     * Shows the busy message according to the state.
     * 
     * @param state
     *            - the state called.
     */
    private void showBusyMessage(final int state) {
        String operation = null;
        // State 2 selects the first operation text, and every other state selects the second.
        if (state == 2) {
            operation = TEXTS[10];
        } else {
            operation = TEXTS[11];
        }
        final String title = CoreMessages.SERVICE_INFOMESSAGE_MIS_BUSY_TITLE;
        final String text = MessageFormat.format(CoreMessages.SERVICE_INFOMESSAGE_MIS_BUSY,
                new StringBuilder().append(Integer.parseInt(this.deviceId)).toString(), operation);
        ServiceUiFactory.getInstance().getNotificationUI().displayInformation(title, text);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void cleanup() {
        GenericCommunicationChannel channel = getActiveCommunicationChannel();
        // Cancels any pending channel activity before the base cleanup runs.
        if (channel != null) {
            ((DeviceStream) channel).cancel();
        }
        // starting is raised around the start notification and the base cleanup, so joinThread
        // calls made meanwhile skip waitForServiceToStart. The flag is cleared only if
        // super.cleanup returns normally.
        this.starting = true;
        notifyServiceStarted();
        super.cleanup();
        this.starting = false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void joinThread(long maxWaitInMillis) {

        // Time spent waiting for the service counts against the budget. For example, with
        // maxWaitInMillis 1000 and a 300 ms wait, 700 ms remain.
        long start = System.currentTimeMillis();
        if (!this.starting) {
            waitForServiceToStart(maxWaitInMillis);
        }

        long remaining = maxWaitInMillis
                - (System.currentTimeMillis() - start);

        // With a hub linked, the remaining budget is passed to the hub, or the call returns at
        // once if none is left. A maxWaitInMillis of 0 therefore does not wait on the hub.
        if (this.connectorDevice != null) {
            if (remaining <= 0) {
                return;
            }

            this.connectorDevice.joinThread(remaining);
            return;
        }

        if (getThread() != null) {
            try {
                // Without a hub, the device thread is joined for the remaining time. A
                // maxWaitInMillis of 0 joins with no time limit, and a budget that is used up
                // joins not at all.
                if (maxWaitInMillis > 0 && remaining > 0) {
                    getThread().join(remaining);
                    return;
                }
                
                if (maxWaitInMillis == 0) {
                    getThread().join(0L);
                }
            } catch (final InterruptedException ex) {
                // interrupted, stop waiting
            }
        }
        
    }
    
}
