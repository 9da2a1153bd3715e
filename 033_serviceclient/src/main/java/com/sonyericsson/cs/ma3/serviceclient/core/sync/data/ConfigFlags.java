package com.sonyericsson.cs.ma3.serviceclient.core.sync.data;

/**
 * Switch flipped by the data file handler in verbose mode.
 */
public final class ConfigFlags {

    public static boolean toggle;

    private ConfigFlags() {
    }
}
