package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.ma.identification.Identification;
import com.sonyericsson.cs.ma3.core.device.io.DeviceCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Business logic for the {@link BluetoothConnectionService}.
 */
class ActiveDeviceConnector implements BluetoothConnectionService {

    private ActiveDeviceGuardian guardian;

    final CoreDeviceManagement management;


    /**
     * @param management
     *            the owning device management
     */
    ActiveDeviceConnector(final CoreDeviceManagement management) {
        this.management = management;
    }

    /**
     * Connects a device interface and clears any previous connection since only one device can be
     * connected at a time.
     * Currently, no channels are constructed.
     * @see BluetoothConnectionService#connect(DeviceCommunicationChannel, Identification)
     * @param deviceCommunicationChannel
     *            the device communication
     * @param identification
     *            Unique identifier and properties of the connected device
     */
    @Override
    public synchronized void connect(final DeviceCommunicationChannel deviceCommunicationChannel,
            final Identification identification) {
        if (guardian != null) {
            // replaces the existing device
            disconnect();
        }
        PhysicalDevice nodeDevice = CoreDeviceManagement.getEntityBuilder(management).createEntity(deviceCommunicationChannel,
                identification);

        List channels = new ArrayList();
        guardian = new ActiveDeviceGuardian(nodeDevice, nodeDevice.getInstanceId(), channels);

        CoreDeviceManagement.getGuardianRegistry(management).register(guardian);

        try {
            guardian.start();
        } catch (IOException ioException) {
            // a device that failed to start is not kept as connected
            disconnect();
        }
    }

    /**
     * Disconnects existing device if any.
     * 
     * @see BluetoothConnectionService#disconnect()
     */
    @Override
    public synchronized void disconnect() {
        if (guardian != null) {
            guardian.disconnect();
            CoreDeviceManagement.getGuardianRegistry(management).unregister(guardian);
        }
        guardian = null;
    }

    /**
     * Checks if a device is connected or not.
     * 
     * @see BluetoothConnectionService#isConnected()
     */
    @Override
    public boolean isConnected() {
        if (guardian != null) {
            return true;
        }
        return false;
    }
}
