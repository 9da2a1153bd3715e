package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * The handle of a device the device management knows: a phone, a box a phone sits in, or a port.
 * The core's UI adapter keys its connectors and sessions on it.
 */
public interface ComponentHandle {

    /**
     * @return the kind of device (2 Marianne box, 3 fast port, 4 MIS port, 7 Bluetooth, 13 mini-B
     *         USB box; 3, 7, 12 and 15 are phones' units)
     */
    int getTypeId();

    /**
     * @return the connector device this device sits in, or null
     */
    ComponentHandle getConnectorDevice();

    /**
     * @return the name shown for the device when it has none of its own
     */
    String getDefaultName();
}
