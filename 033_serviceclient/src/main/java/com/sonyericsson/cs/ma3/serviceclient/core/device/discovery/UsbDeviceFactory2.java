/*
 * Builds SimpleServiceDevice entities and UsbChannel instances for OS device nodes, resolving the
 * location from each node's own instance id. createDevice and getLocation both go through the
 * OSDeviceService, while createChannel reads only the node itself. The only state kept is the
 * location service, and every call returns a new object.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.discovery;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.ChannelConfig;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.core.device.io.UsbChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.ActiveDeviceGuardian;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.SimpleServiceDevice;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceService;

import java.io.IOException;

/**
 * The associated factory for the SimpleServiceDevice. It is responsible to
 * resolve the physical location using the {@link OSDeviceService} service.
 *
 *
 */
public class UsbDeviceFactory2 implements DeviceFactory {

    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * Two decoded log prefixes: index 0 precedes the instance id and index 1 the resolved location
     * in createDevice.
     */
    private static final String[] STRINGS = { decode(""), decode("") };
    /**
     * Resolves a node's instance id to a USB hub path and port for getLocation.
     */
    private final OSDeviceService usbLocations;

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
            // Keys repeat every five characters. For example, position 8 uses 8 % 5 = 3, which is
            // key 6. Applying decode twice returns the input.
            switch (i % 5) {
            case 0:
                key = 34;
                break;
            case 1:
                key = 76;
                break;
            case 2:
                key = 119;
                break;
            case 3:
                key = 6;
                break;
            default:
                key = 38;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Creates a new UsbDeviceFactory that uses the specified service to
     * resolve locations.
     *
     * @param usbLocations
     *            The service to resolve locations.
     */
    public UsbDeviceFactory2(OSDeviceService usbLocations) {
        this.usbLocations = usbLocations;
    }

    @Override
    public boolean isEnabled() {
        // Always reports the factory as enabled.
        return true;
    }

    @Override
    public ActiveDevice createDevice(DeviceNode primary) {
        String deviceId = primary.getInstanceId();
        logger.info(STRINGS[0] + deviceId);
        // The location may be null when the service has no USB location for the id; the device is
        // still created with it.
        PhysicalLocation location = getLocation(primary);
        logger.info(STRINGS[1] + location);
        return new SimpleServiceDevice(deviceId, location);
    }

    @Override
    public GenericCommunicationChannel createChannel(DeviceNode node, ActiveDeviceGuardian deviceGuardian,
            ChannelConfig config) throws IOException {
        String id = node.getInstanceId();
        String name = node.getNameValue();
        // The node's port number is passed as the channel's first argument, under the name
        // generation.
        int generation = node.getPortNumber();
        return new UsbChannel(generation, id, name);
    }

    @Override
    public PhysicalLocation getLocation(DeviceNode entry) {
        String id = entry.getInstanceId();
        // The node's own instance id is the lookup key here, unlike the secondary factory, which
        // uses the parent's.
        USBLocation loc = usbLocations.getUSBLocation(id);
        // Returns null when the lookup gives nothing; otherwise hub path and port are joined and
        // normalized into a USB location.
        return LocationFactory.ofUsb(loc);
    }

}
