/*
 * Removable connector for a USB Mini-B device, which ConnectorFactory builds for type id 13. Its
 * location uses port type USB_Mini_B at the device's physical location. Unit removal goes through
 * RemovableConnector, and the type it reports is SEMUTS.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.common.port.PortType;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.equipment.connector.MA3UsbMiniBConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UsbMiniBDevice;

/**
 * <p>
 * Connector for a removable usb connector.
 * </p>
 */
public class UsbMiniBConnector extends RemovableConnector implements MA3UsbMiniBConnector {

    UsbMiniBConnector(final UsbMiniBDevice device, UnitRemovalListener unitRemovalListener) {
        super(device, new ConnectorLocation(PortType.USB_Mini_B, (device.getPhysicalLocation())), unitRemovalListener);
    }

    /** {@inheritDoc} */
    @Override
    public ConnectorType getConnectorType() {
        return ConnectorType.SEMUTS;
    }

    /** {@inheritDoc} */
    public void reset() {
        // The cast holds because the constructor accepts only a UsbMiniBDevice as the stored
        // device.
        final UsbMiniBDevice device = (UsbMiniBDevice) getDevice();
        device.reset();
    }

}
