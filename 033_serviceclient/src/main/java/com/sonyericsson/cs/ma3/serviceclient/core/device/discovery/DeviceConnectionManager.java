/*
 * Turns USB device nodes into active devices and their communication channels by looking up each
 * node's configuration entry and dispatching to a DeviceFactory. When a guardian is created or a
 * location is resolved, the entry's type id selects the factory; when channels are attached later,
 * the runtime class of the guardian's device selects it. createGuardian has to run before
 * createChannel for a node's device, because channels are added to the guardian that
 * createGuardian returns. An optional listener, kept in a ListenerHolder, is told about
 * unconfigured nodes and can veto creation.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.discovery;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.targetapps.AppFileException;
import com.sonyericsson.cs.ma3.core.device.config.ChannelConfig;
import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationService;
import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigEntry;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.core.update.UpdateManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.ActiveDeviceGuardian;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.AlternateHubDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.HubDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.SecondaryUsbDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ServiceDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.SimpleServiceDevice;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DeviceConnectionManager {
    private final DeviceConfigurationService deviceConfig;
    /**
     * Keyed by the config entry's type id. Only 2, 3, 4 and 13 are filled in, so any other id has
     * no factory.
     */
    private final Map<Integer, DeviceFactory> factoriesById;
    /**
     * Keyed by the exact runtime class of a created device, so a subclass not listed here finds no
     * factory. HubDevice and AlternateHubDevice share the hub factory.
     */
    private final Map<Class<? extends ActiveDevice>, DeviceFactory> factoriesByClass;
    private ListenerHolder listenerHolder;
    /**
     * Indexes 0, 3, 4, 5, 7 and 8 are used as log text, 1 and 2 are passed as product and vendor
     * name, and 6 is used as a system property key.
     */
    private static final String[] texts = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };
    private static final Logger log = LoggerFactory.getLogger();

    // Reverses the XOR obfuscation of the message texts.
    private static String decode(String encoded) {
        // Each character is XORed with a key that cycles through five values by position, so
        // running the method on its own output restores the input. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DeviceConnectionManager(DeviceConfigurationService deviceConfig, OSDeviceService usbService) {
        this.listenerHolder = new ListenerHolder();
        this.deviceConfig = deviceConfig;
        SecondaryUsbDeviceFactory secondaryFactory = new SecondaryUsbDeviceFactory(usbService);
        HubDeviceFactory hubFactory = new HubDeviceFactory(usbService, deviceConfig);
        // This DeviceConnection is built once here, so every ServiceDevice the factory creates
        // shares the same version and working directory.
        UsbDeviceFactory serviceFactory = new UsbDeviceFactory(usbService, this.createFirmwareInfo(texts[2], texts[1]));
        UsbDeviceFactory2 simpleServiceFactory = new UsbDeviceFactory2(usbService);
        this.factoriesById = new HashMap<>();
        this.factoriesById.put(2, secondaryFactory);
        this.factoriesById.put(3, hubFactory);
        this.factoriesById.put(4, serviceFactory);
        this.factoriesById.put(13, simpleServiceFactory);
        this.factoriesByClass = new HashMap();
        this.factoriesByClass.put(SecondaryUsbDevice.class, secondaryFactory);
        this.factoriesByClass.put(HubDevice.class, hubFactory);
        this.factoriesByClass.put(AlternateHubDevice.class, hubFactory);
        this.factoriesByClass.put(ServiceDevice.class, serviceFactory);
        this.factoriesByClass.put(SimpleServiceDevice.class, simpleServiceFactory);
    }

    private DeviceConnection createFirmwareInfo(String vendorName, String productName) {
        // The version falls back to the empty string when the update manager has no application
        // file or throws AppFileException.
        String aVersion = "";
        try {
            DataApplicationFile appFile = UpdateManager.getInstance().getApplicationFile(productName, vendorName);
            if (appFile != null)
                aVersion = appFile.aVersion;
        } catch (AppFileException e) {
            // the version stays empty
        }

        // The working directory is the system property named by texts[6], followed by vendor and
        // product as nested subdirectories. For example, a property value /base with vendor V and
        // product P gives /base/V/P.
        File workingDirectory = new File(System.getProperty(texts[6]) + File.separator + vendorName + File.separator + productName);
        return new DeviceConnection(aVersion, workingDirectory);
    }

    public void setListener(UnsupportedDeviceListener l) {
        this.listenerHolder.setListener(l);
    }

    /**
     * A node is supported only if it has a config entry whose type id maps to a factory that
     * reports itself enabled. A missing entry or an unmapped id gives false.
     */
    public boolean isSupported(DeviceNode usbDevice) {
        DeviceConfigEntry entry = this.deviceConfig.findConfig(usbDevice);
        if (entry != null) {
            int typeId = entry.getTypeId();
            DeviceFactory factory = this.factoriesById.get(typeId);
            return factory != null && factory.isEnabled();
        }
        return false;
    }

    public PhysicalLocation getPhysicalLocation(DeviceNode usbDevice) {
        DeviceConfigEntry entry = this.deviceConfig.findConfig(usbDevice);
        // An unconfigured node gives null silently. A configured node whose type id has no factory
        // also gives null, but logs a warning first.
        if (entry == null) {
            return null;
        } else {
            int typeId = entry.getTypeId();
            DeviceFactory deviceFactory = this.factoriesById.get(typeId);
            if (deviceFactory != null)
                return deviceFactory.getLocation(usbDevice);

            log.warn(texts[0]);
            return null;
        }
    }

    public ActiveDeviceGuardian createGuardian(DeviceNode usbDevice) throws IOException {
        String deviceName = usbDevice.getInstanceId();
        DeviceConfigEntry deviceConfigEntry = this.deviceConfig.findConfig(usbDevice);
        // An unconfigured node is logged and reported to the listener, if one is set, as
        // unsupported, and no guardian is made.
        if (deviceConfigEntry == null) {
            log.warn(texts[3] + usbDevice);
            this.listenerHolder.reportUnsupported(deviceName);
            return null;
        }

        int typeId = deviceConfigEntry.getTypeId();
        DeviceFactory deviceFactory = this.factoriesById.get(typeId);
        if (deviceFactory != null) {
            // The listener can veto creation here; with no listener set, creation always goes
            // ahead.
            if (!this.listenerHolder.checkDeviceCreation(deviceName, typeId, deviceConfigEntry))
                return null;

            // If the factory returns null, no guardian is made. Otherwise the guardian is named by
            // the node's instance id and holds the entry's channel configs, which createChannel
            // later matches against. A type id with no factory is only logged.
            ActiveDevice activeDevice = deviceFactory.createDevice(usbDevice);
            if (activeDevice != null)
                return new ActiveDeviceGuardian(activeDevice, deviceName, deviceConfigEntry.getChannelConfigs());
        } else
            log.warn(texts[4] + usbDevice + texts[5] + typeId);
        return null;
    }

    public GenericCommunicationChannel createChannel(DeviceNode usbDevice, ActiveDeviceGuardian guardian) throws IOException {
        if (guardian != null) {
            // Channels are added only while the guardian is incomplete. A complete guardian gets a
            // warning and null; a null guardian gets null with no warning.
            if (!guardian.isComplete()) {
                Class equipmentClass = guardian.getDevice().getClass();
                // The lookup uses the exact class, so the device must be of a class registered in
                // the constructor.
                DeviceFactory deviceFactory = this.factoriesByClass.get(equipmentClass);
                if (deviceFactory == null) {
                    return null;
                }

                // The node's properties choose which of the guardian's channel configs this
                // channel fills. If none matches, a warning is logged and null is returned.
                ChannelConfig channelConfig = guardian.getMatchingChannelConfig(usbDevice.getProperties());
                if (channelConfig != null) {
                    GenericCommunicationChannel channel = deviceFactory.createChannel(usbDevice, guardian, channelConfig);
                    // The channel is registered with the guardian before it is returned, and that
                    // can make the guardian complete.
                    guardian.addChannel(channelConfig, channel);
                    if (guardian.isComplete()) {
                        guardian.getDevice();
                    }
                    return channel;
                }
                log.warn(texts[8] + usbDevice.getInstanceId());
                return null;
            }
            log.warn(texts[7] + usbDevice.getInstanceId());
        }
        return null;
    }
}
