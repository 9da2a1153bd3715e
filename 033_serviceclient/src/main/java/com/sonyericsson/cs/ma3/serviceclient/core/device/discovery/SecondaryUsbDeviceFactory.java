/*
 * Builds SecondaryUsbDevice entities and their SecondaryUsbChannel for OS device nodes. The
 * physical location comes from the parent node's USB location rather than the node's own, so it
 * resolves to the same location as that parent. The only state the factory holds is the location
 * service, and each call builds new objects.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.discovery;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.ChannelConfig;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.core.device.io.SecondaryUsbChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.ActiveDeviceGuardian;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.SecondaryUsbDevice;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceService;

import java.io.IOException;

/**
 * The associated factory for the SecondaryUsbDevice. It is responsible to
 * resolve the physical location using the {@link OSDeviceService} service.
 *
 *
 */
public class SecondaryUsbDeviceFactory implements DeviceFactory {

    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * Two decoded log prefixes: index 0 precedes the instance id and index 1 the resolved location
     * in createDevice.
     */
    private static final String[] STRINGS = { decode(""), decode("") };
    /**
     * Resolves the parent's instance id to a USB hub path and port for getLocation.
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
            // Keys repeat every five characters. For example, position 6 uses 6 % 5 = 1, which is
            // key 105. Applying decode twice returns the input.
            switch (i % 5) {
            case 0:
                key = 114;
                break;
            case 1:
                key = 105;
                break;
            case 2:
                key = 105;
                break;
            case 3:
                key = 110;
                break;
            default:
                key = 121;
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
    public SecondaryUsbDeviceFactory(OSDeviceService usbLocations) {
        this.usbLocations = usbLocations;
    }

    @Override
    public boolean isEnabled() {
        // Always reports the factory as enabled.
        return true;
    }

    @Override
    public SecondaryUsbDevice createDevice(DeviceNode secondary) {
        String deviceId = secondary.getInstanceId();
        logger.info(STRINGS[0] + deviceId);
        // The location may be null when the service has no USB location for the parent; the device
        // is still created with it.
        PhysicalLocation location = getLocation(secondary);
        logger.info(STRINGS[1] + location);
        // The device keeps the node's own instance id even though its location is the parent's.
        return new SecondaryUsbDevice(deviceId, location);
    }

    @Override
    public GenericCommunicationChannel createChannel(DeviceNode node, ActiveDeviceGuardian deviceGuardian,
            ChannelConfig config) throws IOException {
        String id = node.getInstanceId();
        String name = node.getNameValue();
        // The node's port number is passed as the channel's first argument, under the name
        // generation.
        int generation = node.getPortNumber();
        return new SecondaryUsbChannel(generation, id, name);
    }

    @Override
    public PhysicalLocation getLocation(DeviceNode entry) {
        // Uses the parent node's id, not the node's own. ofUsb returns null when the lookup gives
        // nothing, and otherwise joins hub path and port into a USB location.
        String id = entry.getParentValue();
        USBLocation loc = usbLocations.getUSBLocation(id);
        return LocationFactory.ofUsb(loc);
    }

}
