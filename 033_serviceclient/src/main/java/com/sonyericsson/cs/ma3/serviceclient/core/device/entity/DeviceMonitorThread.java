package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * The thread a device's service or starter runs in, in the devices' thread group.
 */
public class DeviceMonitorThread extends Thread {

    private final BaseDevice device;

    DeviceMonitorThread(BaseDevice device, Runnable task, String name) {
        super(BaseDevice.getSharedHelper(), task, name);
        this.device = device;
    }
}
