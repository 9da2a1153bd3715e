package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;

/**
 * <p>
 * Base class for {@link Connector}s
 * </p>
 */
public abstract class BaseConnector implements Connector {

    public static boolean traceEnabled;
    private final ComponentHandle device;

    protected BaseConnector(final ComponentHandle aDevice) {
        this.device = aDevice;
    }

    /**
     * Get the location of this connector.
     *
     * @param refDevice the ref device
     * @return the connector location
     */
    public abstract ConnectorLocation createLocation(final ComponentHandle refDevice);

    /** {@inheritDoc} */
    public ComponentHandle getDevice() {
        return this.device;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        final ConnectorType connectorType = getConnectorType();
        final String myClass = this.getClass().getSimpleName();
        final StringBuilder result = new StringBuilder();
        result.append(myClass).append(":").append(connectorType.toString());
        return result.toString();
    }
}
