/*
 * Connector for an active device on a fast port. Its single connector point, held by
 * PortConnector, is a FastPort location at the device's physical location, and it reports its type
 * as USB. ConnectorFactory builds it only when the device has no related connector device.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.common.port.PortType;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.equipment.connector.MA3FastPortConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;

/**
 * <p>
 * Connector for a fastport port.
 * </p>
 */
public class FastPortConnector extends PortConnector implements MA3FastPortConnector {
    protected FastPortConnector(final ActiveDevice aDevice) {
        super(aDevice, new ConnectorLocation(PortType.FastPort, (aDevice.getPhysicalLocation())));
    }

    /** {@inheritDoc} */
    @Override
    public ConnectorType getConnectorType() {
        return ConnectorType.USB;
    }

}
