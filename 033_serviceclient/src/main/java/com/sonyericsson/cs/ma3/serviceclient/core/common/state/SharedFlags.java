package com.sonyericsson.cs.ma3.serviceclient.core.common.state;

/**
 * Debug switches shared between the device manager classes.
 */
public class SharedFlags {

    /** Flipped by the device manager in verbose mode. */
    public static boolean toggled;
}
