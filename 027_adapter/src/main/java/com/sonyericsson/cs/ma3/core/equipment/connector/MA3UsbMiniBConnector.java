package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * A removable mini-B USB (SEMUTS) box.
 */
public interface MA3UsbMiniBConnector extends MA3RemovableConnector {

    /**
     * Resets the box.
     */
    void reset();
}
