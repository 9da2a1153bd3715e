package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * A connector with one port.
 */
public interface MA3PortConnector extends Connector {

    /**
     * @return the port's point
     */
    ConnectorPoint getConnectorPoint();
}
