package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.generic.annotations.ClassMarker;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationService;
import com.sonyericsson.cs.ma3.serviceclient.core.device.discovery.UnsupportedDeviceListener;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.ConfigurationLocator;
import com.sonyericsson.cs.winmobile.api.WinMobileService;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * A controller for managing the lifecycle of the {@link CoreDeviceManagement}.
 */
@ClassMarker
public final class DeviceManagerController {

    private static Logger log;

    private static CoreDeviceManagement deviceManager;

    private static DeviceConfigurationService config;

    public static boolean verbose;

    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
        log = LoggerFactory.getLogger();
    }


    private DeviceManagerController() {
        // not instantiable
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
                    mask = 91;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * creates the DeviceManager.
     * 
     * @return the singleton CoreDeviceManagement
     */
    public static synchronized CoreDeviceManagement createDeviceManager() {
        if (deviceManager == null) {
            config = ConfigurationLocator.getDeviceConfigurationService();
            deviceManager = new CoreDeviceManagement(config);
        }
        return deviceManager;
    }

    /**
     * Activate device management. Start listening to device events. This will also query for
     * existing devices.
     * 
     * @param listener
     *            - an {@link UnsupportedDeviceListener} to be notified when unsupported devices are discovered, can be
     *            null
     */
    public static void activate(UnsupportedDeviceListener listener) {
        createDeviceManager();
        if (!deviceManager.isRunning()) {
            deviceManager.start(listener);
            BundleContext context = Platform.getBundle(STRINGS[0]).getBundleContext();
            ServiceReference rapiServiceReference = context
                    .getServiceReference(WinMobileService.class.getName());
            if (rapiServiceReference != null) {
                WinMobileService rapiService = (WinMobileService) context
                        .getService(rapiServiceReference);
                rapiService.startRAPIHandling();
                if (!verbose) {
                    return;
                }
            }
            log.warn(STRINGS[1]);
        }
    }

    /**
     * Activate device management. Start listening to device events. This will also query for
     * existing devices.
     */
    public static void activate() {
        activate(null);
    }

    /**
     * Deactivate device management. Stops listening to device events. Does nothing if not currently
     * listening.
     */
    public static void deactivate() {
        if (deviceManager != null && deviceManager.isRunning()) {
            deviceManager.stop();
        }
    }

    /**
     * Currently active if deviceManager is running.
     */
    public static boolean isActive() {
        return deviceManager != null && deviceManager.isRunning();
    }

    /**
     * @return the handler for device restarts
     */
    public static DeviceRestarter getDeviceRestartHandler() {
        return deviceManager;
    }

    /**
     * Retrieves the currently active device repository.
     */
    public static ActiveDeviceLookup getDeviceRepository() {
        return deviceManager.getDeviceRepository();
    }

    /**
     * @return the channelRepository
     */
    public static ChannelRepository getChannelRepository() {
        return deviceManager.getChannelRepository();
    }

    /**
     * @return the business logic for the Bluetooth stack
     */
    public static BluetoothConnectionService getBluetoothService() {
        return deviceManager.getBluetoothService();
    }
}
