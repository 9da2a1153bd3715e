package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma3.core.device.io.DeviceCommunicationChannel;

/**
 * Provides a way of adding connections over Bluetooth handled by the ServiceClient.
 */
public interface BluetoothConnectionService {

    /**
     * @param deviceCommunicationChannel
     *            the device communication
     * @param identification
     *            information about the device
     */
    void connect(DeviceCommunicationChannel deviceCommunicationChannel, Identification identification);

    /**
     * Disconnects the current channel if connected.
     * Safe to call even though currently not connected, has no effect.
     */
    void disconnect();

    /**
     * Returns whether a connection is currently active.
     * @return true if connected, otherwise false
     */
    boolean isConnected();
}
