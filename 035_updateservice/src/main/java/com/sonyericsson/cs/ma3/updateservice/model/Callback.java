package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * Used to inform about events.
 */
public interface Callback {

    /**
     * Called when a certain event pops up.
     * @param    source    the source that caused the event.
     */
    void onEvent(Object source);
}
