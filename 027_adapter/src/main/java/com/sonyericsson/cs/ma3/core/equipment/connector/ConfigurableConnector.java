package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * A connector that can talk to the phone either over USB or in UART mode.
 */
public interface ConfigurableConnector extends Connector {

    /**
     * @param uartMode true for UART mode, false for USB
     */
    void setUartMode(boolean uartMode);
}
