package com.sonyericsson.cs.osdeviceservice.api;

/**
 * The kinds of device change the operating system reports.
 */
public enum DeviceEventType {
    /** A device has been added. */
    DEVICE_ADDED,
    /** A device has been removed. */
    DEVICE_REMOVED;
}
