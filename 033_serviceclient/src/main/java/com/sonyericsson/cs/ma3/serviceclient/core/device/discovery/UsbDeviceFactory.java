/*
 * Creates ServiceDevice objects and their stream channels from USB device nodes. The location is
 * resolved through the OS device service from the node's instance id and wrapped as a USB
 * location. Every device created shares the DeviceConnection given at construction. The factory
 * always reports itself enabled, and it ignores the guardian and the channel config when opening a
 * channel.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.discovery;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.device.config.ChannelConfig;
import com.sonyericsson.cs.ma3.core.device.io.DeviceStream;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.ActiveDeviceGuardian;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ServiceDevice;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.OSDeviceService;

import java.io.IOException;

public class UsbDeviceFactory implements DeviceFactory {
    private final OSDeviceService usbService;
    private static final String[] texts = { decode(""), decode("") };
    private static final Logger log = LoggerFactory.getLogger();
    /**
     * Shared by every device this factory creates; it is set once, in the constructor.
     */
    private DeviceConnection deviceInfo;

    // Reverses the XOR obfuscation of the log texts.
    private static String decode(String encoded) {
        // Each character is XORed with a key that cycles through this class's own five values by
        // position; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public UsbDeviceFactory(OSDeviceService usbService, DeviceConnection deviceInfo) {
        this.usbService = usbService;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public ServiceDevice createDevice(DeviceNode usbDevice) {
        log.debug(texts[0]);
        // The location is resolved before the device is built, so the device carries the USB
        // location that the OS service reports for this node's instance id.
        PhysicalLocation location = this.getLocation(usbDevice);
        log.debug(texts[1] + location);
        String DUTbyName = usbDevice.getInstanceId();
        int offset = DUTbyName.lastIndexOf("");
        String name = DUTbyName.substring(offset + 1);
        // The full instance id stays the device's identifier, and the shortened name is kept
        // beside it.
        return new ServiceDevice(usbDevice.getInstanceId(), name, location, this.deviceInfo);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public GenericCommunicationChannel createChannel(DeviceNode usbDevice, ActiveDeviceGuardian guardian,
            ChannelConfig chConfig) throws IOException {
        // The channel is a DeviceStream opened on the node's instance id as its path and on the
        // node's port property. The guardian and chConfig play no part here.
        String path = usbDevice.getInstanceId();
        String portName = usbDevice.getProperty(DeviceNode.PORT_KEY);
        return new DeviceStream(path, portName);
    }

    @Override
    public PhysicalLocation getLocation(DeviceNode usbDevice) {
        String locationId = usbDevice.getInstanceId();
        // The instance id is the key passed to the OS service's USB location query, and the result
        // is wrapped through LocationFactory.
        return LocationFactory.ofUsb(this.usbService.getUSBLocation(locationId));
    }
}
