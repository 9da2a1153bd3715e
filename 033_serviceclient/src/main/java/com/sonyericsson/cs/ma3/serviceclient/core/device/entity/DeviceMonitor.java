package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * Runs the service of a device once the device is started.
 */
class DeviceMonitor implements Runnable {

    private final BaseDevice device;

    DeviceMonitor(BaseDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        device.onFinished();
    }
}
