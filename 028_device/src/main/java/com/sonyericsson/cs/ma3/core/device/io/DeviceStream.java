package com.sonyericsson.cs.ma3.core.device.io;

/**
 * The stream channel of a phone reached through its USB device path. The transfer itself is done
 * by the subclass that talks to the driver.
 */
public abstract class DeviceStream extends GenericCommunicationChannelImpl {

    /**
     * @param path the USB device path, the channel's device instance id
     * @param portName the port name, the channel's description
     */
    protected DeviceStream(String path, String portName) {
        super(path, portName);
    }
}
