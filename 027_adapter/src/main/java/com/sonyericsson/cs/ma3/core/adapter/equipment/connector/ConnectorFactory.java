package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.MarianneDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UsbMiniBDevice;

/**
 * Factory class for building connectors based on MDM devices.
 */
public final class ConnectorFactory {

    private ConnectorFactory() { /* not to be instantiated */}

    /**
     * Build a connector of suitable type based on the supplied MDM device.
     *
     * @param device
     *            The device to create a connector of.
     * @param unitRemovalListener
     *            the unitRemovalListener
     * @return the connector, or null if not possible.
     */
    public static BaseConnector create(final ComponentHandle device, final UnitRemovalListener unitRemovalListener) {
        BaseConnector connector = null;
        switch (device.getTypeId()) {
        case 3:
            // Don't create a connector if the device has a connector device related to it.
            if (device.getConnectorDevice() == null) {
                connector = new FastPortConnector((ActiveDevice) device);
            }
            break;

        case 2:
            connector = new MarianneConnector((MarianneDevice) device, unitRemovalListener);
            break;

        case 7:
            connector = new BluetoothConnector((ActiveDevice) device);
            break;

        case 13:
            connector = new UsbMiniBConnector((UsbMiniBDevice) device, unitRemovalListener);
            break;

        case 4:
            connector = new MisConnector(device);
            break;

        default:
            break;
        }

        return connector;
    }
}
