package com.sonyericsson.cs.ma3.core.equipment.connector;

import java.util.List;

/**
 * A connector phones are plugged into.
 */
public interface Connector {

    /**
     * @return the kind of connector
     */
    ConnectorType getConnectorType();

    /**
     * @return the points on the connector where device units sit
     */
    List<ConnectorPoint> getConnectorPoints();
}
