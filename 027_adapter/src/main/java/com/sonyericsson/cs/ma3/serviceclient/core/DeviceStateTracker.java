package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * A device whose connection state can be read and set.
 */
public interface DeviceStateTracker {

    String getState();

    void setState(String state);
}
