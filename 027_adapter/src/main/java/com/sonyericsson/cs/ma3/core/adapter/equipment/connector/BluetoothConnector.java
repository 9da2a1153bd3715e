/*
 * Connector for a Bluetooth device. It builds one ConnectorLocation of port type Bluetooth from
 * the device's physical location and passes it to PortConnector, which exposes it as the only
 * connector point. The connector type it reports is BLUETOOTH.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.common.port.PortType;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.equipment.connector.MA3BluetoothConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;

/**
 * <p>
 * Connector for a Bluetooth port.
 * </p>
 */
public class BluetoothConnector extends PortConnector implements MA3BluetoothConnector {
    protected BluetoothConnector(final ActiveDevice device) {
        super(device, new ConnectorLocation(PortType.Bluetooth, (device.getPhysicalLocation())));
    }

    /** {@inheritDoc} */
    @Override
    public ConnectorType getConnectorType() {
        return ConnectorType.BLUETOOTH;
    }
}
