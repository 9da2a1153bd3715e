package com.sonyericsson.cs.ma.common.port;

/**
 * The kinds of port a connector has.
 */
public enum PortType {
    FastPort, Bluetooth, Marianne, USB_Mini_B;
}
