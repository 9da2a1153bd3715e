package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.generic.annotations.ClassMarker;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationService;
import com.sonyericsson.cs.ma3.serviceclient.core.common.state.SharedFlags;
import com.sonyericsson.cs.ma3.serviceclient.core.device.discovery.DeviceConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.discovery.DeviceEntityBuilder;
import com.sonyericsson.cs.ma3.serviceclient.core.device.discovery.UnsupportedDeviceListener;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeListener;
import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEvent;
import com.sonyericsson.cs.osdeviceservice.api.DeviceEventType;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceService;
import com.sonyericsson.cs.osdeviceservice.factory.ServiceFactory;

/**
 * Manager that controls the discovery and disposal of devices.
 */
@ClassMarker
class CoreDeviceManagement implements DeviceChangeListener, DeviceRestarter {

    private static Logger log;

    private OSDeviceService deviceService;

    private DeviceConnectionManager deviceSettings;

    private ActiveDeviceRegistry guardianRegistry;

    private ActiveDeviceLookup deviceRepositoryHolder;

    private ChannelRepository channelRepository;

    private boolean running;

    private DeviceEventQueue changeDispatcher;

    private DeviceEntityBuilder sessionTracker;

    private DeviceEventHandler eventProcessor;

    private ActiveDeviceConnector bluetoothService;

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
        log = LoggerFactory.getLogger();
    }


    /**
     * XOR-decodes a stored text.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new DeviceManager.
     * 
     * @param config
     *            - The configuration service
     */
    CoreDeviceManagement(final DeviceConfigurationService config) {
        boolean flag = DeviceManagerController.verbose;
        deviceService = ServiceFactory.getService();
        guardianRegistry = new ActiveDeviceRegistry();
        deviceRepositoryHolder = new DefaultActiveDeviceLookup(guardianRegistry);
        deviceSettings = new DeviceConnectionManager(config, deviceService);
        channelRepository = new ChannelRepository();
        eventProcessor = new DeviceEventHandler(deviceSettings, guardianRegistry, channelRepository, config);
        changeDispatcher = new DeviceEventQueue(eventProcessor);
        sessionTracker = new DeviceEntityBuilder();
        bluetoothService = new ActiveDeviceConnector(this);
        if (flag) {
            SharedFlags.toggled = !SharedFlags.toggled;
        }
    }

    /**
     * @return the deviceRepository
     */
    public ActiveDeviceLookup getDeviceRepository() {
        return deviceRepositoryHolder;
    }

    /**
     * @return the channelRepository
     */
    public ChannelRepository getChannelRepository() {
        return channelRepository;
    }

    /**
     * Prepares for the restarting of a device by setting a flag to inform all other activities of
     * the restart. This method is closely related to
     * {@link #waitForRestart(ActiveDevice, long)}. The state set by this method is undone
     * by {@link #removeRestartingDevice(ActiveDevice)}, which must only be called after
     * this method.
     * <p>
     * Should be combined with a restart on the device and closely followed by a call to
     * {@link #waitForRestart(ActiveDevice, long)}.
     * 
     * @param device
     *            - The device that is about to restart
     */
    @Override
    public void prepareForRestart(ActiveDevice device) {
        PhysicalLocation location = device.getPhysicalLocation();
        ActiveDeviceGuardian guardian = guardianRegistry.getGuardianByLocation(location);
        if (guardian != null) {
            log.info(STRINGS[7] + location);
            guardian.setRestarting();
            if (!DeviceManagerController.verbose) {
                return;
            }
        }
        log.error(ErrorCodes.EC_A3_008, STRINGS[8] + device);
    }

    /**
     * Removes a restarting device from this device service. This method is closely related to
     * {@link #prepareForRestart(ActiveDevice)}, which sets a state in this service that is to
     * be undone by this method. To avoid problems with unintentionally removing a new device,
     * this method only has an effect on a device marked as restarting.
     * 
     * @param device
     *            - The device to be removed.
     */
    @Override
    public void removeRestartingDevice(ActiveDevice device) {
        PhysicalLocation location = device.getPhysicalLocation();
        ActiveDeviceGuardian guardian = guardianRegistry.getGuardianByLocation(location);
        if (guardian != null && guardian.isRestarting()) {
            log.warn(STRINGS[5] + location);
            guardian.clearRestarting();
            guardianRegistry.unregister(guardian);
        }
    }

    /**
     * Wait for the restarting of the given device to complete.
     * 
     * @param device
     *            - The device that is restarting.
     * @param maxTimeToWait
     *            - Maximum time to wait for restart, in milliseconds
     * @return the result of waiting for the restart; false if the device is unknown or the wait
     *         was interrupted
     */
    @Override
    public boolean waitForRestart(ActiveDevice device, long maxTimeToWait) {
        PhysicalLocation location = device.getPhysicalLocation();
        log.info(STRINGS[1] + location);
        ActiveDeviceGuardian guardian = guardianRegistry.getGuardianByLocation(location);
        if (guardian != null) {
            try {
                return guardian.waitForRestart(maxTimeToWait);
            } catch (InterruptedException ie) {
                return false;
            } finally {
                if (!guardian.isComplete()) {
                    guardianRegistry.unregister(guardian);
                }
            }
        } else {
            log.error(ErrorCodes.EC_A3_002, STRINGS[2] + device + STRINGS[0]);
        }
        return false;
    }

    /**
     * Indicates to the DeviceService that a device restart is no longer expected.
     * 
     * @param device
     *            - The device that was restarting.
     */
    @Override
    public void abortRestart(ActiveDevice device) {
        PhysicalLocation location = device.getPhysicalLocation();
        ActiveDeviceGuardian guardian = guardianRegistry.getGuardianByLocation(location);
        if (guardian != null) {
            log.info(STRINGS[3] + location);
            guardian.abortRestarting();
            if (!DeviceManagerController.verbose) {
                return;
            }
        }
        log.error(ErrorCodes.EC_A3_008, STRINGS[4] + device);
    }

    /**
     * Starts listening for device events. This will also query for existing devices.
     * 
     * @param listener
     *            an {@link UnsupportedDeviceListener} to be notified when unsupported devices are discovered,
     *            can be null
     */
    public synchronized void start(UnsupportedDeviceListener listener) {
        running = true;
        deviceSettings.setListener(listener);
        deviceService.addDeviceChangeEventListener(this);
        for (DeviceNode node : deviceService.getConnectedDevices()) {
            if (deviceSettings.isSupported(node)) {
                // already connected devices are handled as newly added ones
                eventProcessor.onDeviceEvent(new DeviceChangeEvent(DeviceEventType.DEVICE_ADDED, node));
            }
        }
        changeDispatcher.start();
    }

    /**
     * Should this instance be configured to listen to device events.
     * 
     * @return <code>true</code> if running, <code>false</code> otherwise.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Queues the given device change event.
     */
    public void handleDeviceChange(final DeviceChangeEvent event) {
        changeDispatcher.enqueueEvent(event);
    }

    /**
     * Stops the device association, will close down any existing device.
     */
    synchronized void stop() {
        boolean flag = DeviceManagerController.verbose;
        changeDispatcher.stop();

        running = false;
        for (ActiveDeviceGuardian deviceGuardian : guardianRegistry.getAllGuardians()) {
            deviceGuardian.disconnect();
        }

        deviceService.removeDeviceChangeEventListener(this);

        changeDispatcher.clearEvents();
        channelRepository.clear();
        guardianRegistry.clear();
        log.info(STRINGS[6]);
        if (SharedFlags.toggled) {
            DeviceManagerController.verbose = !flag;
        }
    }

    /**
     * @return the BluetoothConnectionService
     */
    public BluetoothConnectionService getBluetoothService() {
        return bluetoothService;
    }

    static DeviceEntityBuilder getEntityBuilder(CoreDeviceManagement management) {
        return management.sessionTracker;
    }

    static ActiveDeviceRegistry getGuardianRegistry(CoreDeviceManagement management) {
        return management.guardianRegistry;
    }
}
