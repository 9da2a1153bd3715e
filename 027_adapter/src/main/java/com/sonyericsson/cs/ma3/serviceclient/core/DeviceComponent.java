package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * A component of a device (one of its connectors), with the device it belongs to.
 */
public interface DeviceComponent {

    ComponentHandle getDevice();

    int getType();
}
