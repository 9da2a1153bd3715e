package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * A connector whose unit can be taken out.
 */
public interface MA3RemovableConnector extends MA3PortConnector {

    /**
     * Takes the unit out of the connector.
     */
    void removeUnit();
}
