package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * A Bluetooth port.
 */
public interface MA3BluetoothConnector extends MA3PortConnector {
}
