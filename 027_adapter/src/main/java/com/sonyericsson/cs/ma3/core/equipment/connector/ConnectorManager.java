package com.sonyericsson.cs.ma3.core.equipment.connector;

import java.util.List;

/**
 * The connector model: the connectors present and the listeners told of changes.
 */
public interface ConnectorManager {

    /**
     * @return the connectors present
     */
    List<Connector> getConnectors();

    /**
     * @return the kinds of connector present
     */
    List<ConnectorType> getConnectorTypes();

    /**
     * @param listener told of every change from now on
     */
    void addListener(ConnectorChangeListener listener);

    /**
     * @param listener no longer told
     */
    void removeListener(ConnectorChangeListener listener);
}
