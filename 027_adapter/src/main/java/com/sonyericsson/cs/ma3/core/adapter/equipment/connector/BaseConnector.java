package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma3.core.equipment.connector.MA3Connector;
import com.sonyericsson.cs.ma3.serviceclient.core.MdmDevice;

/**
 * <p>
 * Base class for {@link MA3Connector}s
 * </p>
 */
public abstract class BaseConnector implements MA3Connector {

    public static boolean traceEnabled;
    private final MdmDevice device;

    protected BaseConnector(final MdmDevice aDevice) {
        this.device = aDevice;
    }

    /**
     * Get the location of this connector.
     *
     * @param refDevice the ref device
     * @return the connector location
     */
    public abstract ConnectorLocation createLocation(final MdmDevice refDevice);

    /** {@inheritDoc} */
    public MdmDevice getDevice() {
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
