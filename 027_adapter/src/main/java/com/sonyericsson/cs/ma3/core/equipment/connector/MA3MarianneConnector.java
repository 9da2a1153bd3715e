package com.sonyericsson.cs.ma3.core.equipment.connector;

/**
 * A Marianne (SEPI) box.
 */
public interface MA3MarianneConnector extends MA3RemovableConnector {

    /**
     * Resets the box.
     */
    void reset();
}
