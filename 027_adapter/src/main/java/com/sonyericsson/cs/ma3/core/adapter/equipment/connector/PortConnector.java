/*
 * Shared base for connectors with exactly one fixed connector point. The subclass passes in a
 * ready ConnectorLocation, which is stored here. createLocation and getConnectorPoint return it,
 * and getConnectorPoints holds it as the single element.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorPoint;
import com.sonyericsson.cs.ma3.core.equipment.connector.MA3PortConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Base class for fast port connectors.
 * </p>
 */
abstract class PortConnector extends BaseConnector implements MA3PortConnector {

    private final ConnectorLocation connectorPoint;
    private final List<ConnectorPoint> connectors;

    PortConnector(final ComponentHandle aDevice, final ConnectorLocation aLocation) {
        super(aDevice);
        this.connectorPoint = aLocation;
        final List<ConnectorPoint> myConnectors = new ArrayList<ConnectorPoint>();
        myConnectors.add(connectorPoint);
        // The list is built once and wrapped as unmodifiable, so every call returns the same
        // one-element view and callers cannot change it.
        this.connectors = Collections.unmodifiableList(myConnectors);
    }

    /** {@inheritDoc} */
    @Override
    public ConnectorLocation createLocation(ComponentHandle refDevice) {
        // The reference device is ignored; the same location object is returned for any argument,
        // including null.
        return connectorPoint;
    }


    /** {@inheritDoc} */
    @Override
    public List<ConnectorPoint> getConnectorPoints() {
        return connectors;
    }

    /** {@inheritDoc} */
    public ConnectorPoint getConnectorPoint() {
        return connectorPoint;
    }
}
