/*
 * Removable connector for a Marianne device. Its location is a Marianne-type ConnectorLocation
 * built from the device's physical location. RemovableConnector handles unit removal with the
 * listener it is given. The type it reports is SEPI.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.common.port.PortType;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.equipment.connector.MA3MarianneConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.MarianneDevice;

/**
 * <p>
 * Connector for a Marianne port.
 * </p>
 */
public class MarianneConnector extends RemovableConnector implements MA3MarianneConnector {

    protected MarianneConnector(final MarianneDevice device, UnitRemovalListener unitRemovalListener) {
        super(device, new ConnectorLocation(PortType.Marianne, (device.getPhysicalLocation())), unitRemovalListener);
    }

    /** {@inheritDoc} */
    @Override
    public ConnectorType getConnectorType() {
        return ConnectorType.SEPI;
    }
    
    /** {@inheritDoc} */
    public void reset() {
        // The cast holds because the constructor accepts only a MarianneDevice as the stored
        // device.
        final MarianneDevice device = (MarianneDevice) getDevice();
        device.reset();
    }
}
