package com.sonyericsson.cs.ma3.core.equipment.session;

import com.sonyericsson.cs.ma3.core.equipment.connector.Connector;
import com.sonyericsson.cs.ma3.core.equipment.connector.ConnectorPoint;

/**
 * Tells that a device unit came or went, with its session and where it sits.
 */
public interface SessionEvent {

    /** @return what happened */
    SessionAction getType();

    /** @return the unit's session */
    DeviceUnitSession getDeviceUnit();

    /** @return the connector the unit sits in */
    Connector getConnector();

    /** @return the point of the connector the unit sits on */
    ConnectorPoint getConnectorHandle();
}
