package com.sonyericsson.cs.ma.device.connection;

/**
 * How a phone is connected to the computer for an update.
 */
public enum ConnectionType {
    USB, UART;
}
