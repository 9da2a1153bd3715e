package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device that is linked to the connector device it is a component of.
 */
public interface LinkedDevice {

    ConnectorDevice getConnectorDevice();
}
