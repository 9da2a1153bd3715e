package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * Told when connectors come and go.
 */
public interface ConnectorChangeListener {

    /**
     * @param event what happened
     */
    void connectorChanged(ConnectorEvent event);
}
