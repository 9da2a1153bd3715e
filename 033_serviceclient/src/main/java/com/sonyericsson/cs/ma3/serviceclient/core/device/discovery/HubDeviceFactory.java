/*
 * Turns an OS device node for a hub-attached device into a HubDevice or ExtendedHubDevice and
 * opens a communication channel for it. createDevice resolves the node's USB location through the
 * OSDeviceService. For hub ports 2 to 4 it also resolves the parent node's location and searches
 * the device repository for a type-4 ServiceDevice there. A match on port 2 supplies the primary
 * state descriptor and is linked back to the new device as its connector. The static
 * LocationFactory.compatibilityMode flag is state shared by findDeviceAt and createChannel, and
 * createDevice can flip it. createChannel picks a channel class from the configured type number.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.discovery;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.bhq1.ProtocolChannel;
import com.sonyericsson.cs.ma3.core.device.config.ChannelConfig;
import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigurationService;
import com.sonyericsson.cs.ma3.core.device.io.Bhq2Channel;
import com.sonyericsson.cs.ma3.core.device.io.DefaultBhq2Channel;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.core.device.io.HubUsbChannel;
import com.sonyericsson.cs.ma3.core.device.io.MasterIoChannel;
import com.sonyericsson.cs.ma3.core.device.io.XbpLiteChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceModel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.ActiveDeviceGuardian;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ExtendedHubDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.HubDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ServiceDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.osdeviceservice.api.DeviceInstanceFilter;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceService;

import java.io.IOException;
import java.util.List;

/**
 * The associated factory for the HubDevice. It is responsible to resolve the
 * physical location using the {@link OSDeviceService} service.
 *
 *
 */
public class HubDeviceFactory implements DeviceFactory {

    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * Twelve decoded strings, mostly log message prefixes. Index 3 is a system property name and
     * index 4 the text its value is searched in. Index 11 is the default model name and index 8
     * the prefix of port-specific model names.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    /**
     * Resolves instance ids to USB hub path and port for createDevice, the parent lookup and
     * getLocation.
     */
    private final OSDeviceService usbLocations;
    /**
     * Passed unchanged to every HubDevice this factory builds.
     */
    private final DeviceConfigurationService config;

    /**
     * Decodes a string that is stored in encoded form.
     *
     * @param encoded
     *            The encoded string.
     * @return The decoded, interned string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five over character positions. For example, character 7
            // uses 7 % 5 = 2, which is key 91. XOR with the same key restores the input, so decode
            // is its own inverse.
            switch (i % 5) {
            case 0:
                key = 120;
                break;
            case 1:
                key = 125;
                break;
            case 2:
                key = 91;
                break;
            case 3:
                key = 10;
                break;
            default:
                key = 25;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Creates a new HubDeviceFactory that uses the specified service to
     * resolve locations.
     *
     * @param usbLocations
     *            The service to resolve locations.
     */
    public HubDeviceFactory(OSDeviceService usbLocations, DeviceConfigurationService config) {
        this.usbLocations = usbLocations;
        this.config = config;
    }

    @Override
    public boolean isEnabled() {
        // Reports this factory as disabled, whatever services it was given.
        return false;
    }

    @Override
    public HubDevice createDevice(DeviceNode tertiary) {
        // Default model, replaced below only when a primary device is found at the parent
        // location.
        DeviceModel deviceModel = new DeviceModel(STRINGS[11]);

        PhysicalLocation location = getLocation(tertiary);
        logger.info(STRINGS[10] + location);
        String deviceId = tertiary.getInstanceId();
        DeviceDescriptor deviceDescriptor = null;
        ServiceDevice device = null;
        // The USB location is looked up again here to read the port number, since getLocation only
        // kept the converted PhysicalLocation.
        USBLocation usbLocation = usbLocations.getUSBLocation(deviceId);
        if (usbLocation == null) {
            String errorMessage = STRINGS[6] + deviceId
                                  + STRINGS[9];
            logger.error(ErrorCodes.EC_A3_009, errorMessage);
            // Without a USB location no device is built, and callers get null.
            return null;
        }
        // Only ports 2, 3 and 4 trigger the parent lookup. Port 1, or port 5 and above, keep the
        // default model and a null descriptor.
        if (usbLocation.getUSBHubPortNumber() > 1) {
            if (usbLocation.getUSBHubPortNumber() < 5) {
                // The parent node's USB location, converted the same way as the device's own,
                // becomes the key for the repository search.
                String primaryId = tertiary.getParentValue();
                USBLocation primaryLoc = usbLocations.getUSBLocation(primaryId);
                PhysicalLocation primaryLocation = LocationFactory.ofUsb(primaryLoc);
                device = findDeviceAt(primaryLocation);
                if (device != null) {
                    // Example: a device on port 3 with a primary found gets model STRINGS[8] + 3.
                    // The device is then cleared, so neither a descriptor nor a connector link
                    // follows.
                    deviceModel = new DeviceModel(STRINGS[8] + usbLocation.getUSBHubPortNumber());
                    // Only a device on hub port 2 is linked to the primary device.
                    if (usbLocation.getUSBHubPortNumber() != 2) {
                        device = null;
                    }
                }
            }
        }
        if (device != null) {
            logger.info(STRINGS[7] + device);
            // The new device starts from the primary device's current state descriptor; it stays
            // null when no primary was linked.
            deviceDescriptor = device.getPrimaryState();
        }

        HubDevice newDev = null;
        // DeviceInstanceFilter decides from the instance id alone whether the extended variant is
        // built.
        if (new DeviceInstanceFilter().matches(deviceId)) {
            newDev = new ExtendedHubDevice(deviceId, location, deviceDescriptor, config, deviceModel);
        } else {
            newDev = new HubDevice(deviceId, location, deviceDescriptor, config, deviceModel);
        }
        if (device != null) {
            // Links the primary back to the new hub device, so each references the other.
            device.setConnectorDevice(newDev);
        }
        // When ResponseParser.toggle is set, every call flips the global flag. That changes later
        // matching in findDeviceAt, channel choice in createChannel and type resolution in
        // LocationFactory.parse.
        if (ResponseParser.toggle) {
            LocationFactory.compatibilityMode = !LocationFactory.compatibilityMode;
        }
        return newDev;
    }

    /**
     * Returns the first repository entry with type id 4 whose physical location equals the given
     * one. It returns null if none matches, if primaryLocation is null, or while compatibilityMode
     * is set.
     */
    private ServiceDevice findDeviceAt(PhysicalLocation primaryLocation) {
        ServiceDevice match = null;
        List<ActiveDevice> devices = DeviceManagerController.getDeviceRepository().listDevices(false);
        // The label lets the first match leave the for loop directly; a plain break would only
        // leave the switch.
        mainloop: for (ActiveDevice d : devices) {
            switch (d.getTypeId()) {
            case 4:
                PhysicalLocation loc = d.getPhysicalLocation();
                logger.debug(STRINGS[1] + loc);
                String id = d.getDeviceId();
                logger.debug(STRINGS[2] + id);
                if (loc.equals(primaryLocation)) {
                    if (!LocationFactory.compatibilityMode) {
                        // The cast relies on entries with type id 4 being ServiceDevice instances.
                        match = (ServiceDevice)d;
                        break mainloop;
                    }
                }
                break;
            }

        }
        return match;
    }

    @Override
    public PhysicalLocation getLocation(DeviceNode entry) {
        // Converts the node's own USB location; LocationFactory.ofUsb returns null when the
        // service has no location for the id.
        String id = entry.getInstanceId();
        logger.debug(STRINGS[5] + id);
        USBLocation loc = usbLocations.getUSBLocation(id);
        return LocationFactory.ofUsb(loc);
    }

    @Override
    public GenericCommunicationChannel createChannel(DeviceNode node, ActiveDeviceGuardian deviceGuardian,
            ChannelConfig config) throws IOException {

        // Type numbers map to channels as follows: 2 gives MasterIoChannel, 6 a BHQ2 channel, 8
        // XbpLiteChannel, 9 ProtocolChannel on the node's port, and 1 HubUsbChannel. Any other
        // type is logged and null is returned.
        int type = config.getType();
        String id = node.getInstanceId();
        String name = node.getNameValue();

        GenericCommunicationChannel io = null;

        if (type == 2) {
            io = new MasterIoChannel(id, name);
        } else if (type == 6) {
            String property = System.getProperty(STRINGS[3]);
            // Bhq2Channel with flag true is kept only when the system property's value occurs in
            // STRINGS[4] and compatibility mode is off; otherwise DefaultBhq2Channel is returned.
            if (STRINGS[4].indexOf(property) > -1) {
                io = new Bhq2Channel(id, name, true);
                if (LocationFactory.compatibilityMode) {
                    io = new DefaultBhq2Channel(id, name);
                }
            } else {
                io = new DefaultBhq2Channel(id, name);
            }
        } else if (type == 8) {
            io = new XbpLiteChannel(id, name);
        } else if (type == 9) {
            io = new ProtocolChannel(node.getPortNumber(), id, name);
        } else if (type == 1) {
            // Type 1 is delegated to openChannelForType, which repeats the type check itself.
            io = openChannelForType(type, node);
        } else {
            logger.debug(STRINGS[0] + type);
        }

        return io;
    }

    /**
     * Builds a HubUsbChannel on the node's port number for type 1; for any other type it logs the
     * type and returns null.
     */
    HubUsbChannel openChannelForType(int type, DeviceNode node) throws IOException {
        HubUsbChannel io = null;
        if (type == 1) {
            String name = node.getNameValue();
            io = new HubUsbChannel(node.getPortNumber(), node.getInstanceId(), name);
        } else {
            logger.debug(STRINGS[0] + type);
        }
        return io;
    }

}
