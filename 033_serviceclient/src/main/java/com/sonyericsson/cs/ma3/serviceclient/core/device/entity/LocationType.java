package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * How a device is attached to the computer.
 */
public enum LocationType {
    USB, PCCARD, BLUETOOTH, UNKNOWN;
}
