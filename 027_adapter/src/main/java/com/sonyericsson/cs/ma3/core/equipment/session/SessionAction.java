package com.sonyericsson.cs.ma3.core.equipment.session;

/**
 * What happened to a device unit.
 */
public enum SessionAction {
    DEVICE_UNIT_ADDED, DEVICE_UNIT_REMOVED;
}
