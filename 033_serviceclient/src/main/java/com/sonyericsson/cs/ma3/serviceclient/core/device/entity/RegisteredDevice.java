package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device the device manager registers, so the service device it belongs to can be looked up
 * for it.
 */
public interface RegisteredDevice {
}
