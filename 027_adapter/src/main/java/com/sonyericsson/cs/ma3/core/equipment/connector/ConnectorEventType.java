package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * What happened to a connector.
 */
public enum ConnectorEventType {
    /** The connector was plugged in. */
    CONNECTOR_ADDED,
    /** The connector went away. */
    CONNECTOR_REMOVED;
}
