package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * An MIS deskstand port, which can be switched on and off.
 */
public interface MA3MisConnector extends Connector {

    /**
     * @param enabled whether the port is on
     */
    void setEnabled(boolean enabled);

    /**
     * @return whether the port is on
     */
    boolean isEnabled();

    /**
     * @return the port's point
     */
    ConnectorPoint getConnectorPoint();
}
