package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * The kinds of connector a phone can be plugged into.
 */
public enum ConnectorType {
    /** A USB (flash) port. */
    USB,
    /** A Bluetooth port. */
    BLUETOOTH,
    /** A Marianne (SEPI) box. */
    SEPI,
    /** A removable mini-B USB (SEMUTS) box. */
    SEMUTS,
    /** An MIS deskstand port. */
    MIS;
}
