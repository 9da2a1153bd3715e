package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * Times the stop of a device and logs how long it took.
 */
class ShutdownTracker {

    private final BaseDevice device;

    private long start;

    ShutdownTracker(BaseDevice device) {
        this.device = device;
    }

    void begin() {
        start = System.currentTimeMillis();
    }

    void end() {
        BaseDevice.getLog().debug(device.getDeviceId() + " " + (System.currentTimeMillis() - start));
    }
}
