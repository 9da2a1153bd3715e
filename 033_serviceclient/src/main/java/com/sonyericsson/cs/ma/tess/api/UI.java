package com.sonyericsson.cs.ma.tess.api;

/**
 * What a service shows the user while it runs.
 */
public interface UI {

    /** Adds a line to the service's log window. */
    void addLogText(String text);
}
