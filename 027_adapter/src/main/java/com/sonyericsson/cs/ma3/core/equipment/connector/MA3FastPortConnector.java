package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * A USB flash (fast) port.
 */
public interface MA3FastPortConnector extends MA3PortConnector {
}
