package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * Tells that a connector came or went.
 */
public interface ConnectorEvent {

    /**
     * @return what happened
     */
    ConnectorEventType getType();

    /**
     * @return the connector it happened to
     */
    Connector getConnector();
}
