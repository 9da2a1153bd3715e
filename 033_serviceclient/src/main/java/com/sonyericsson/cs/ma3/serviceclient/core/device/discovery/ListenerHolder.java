/*
 * Wraps an optional UnsupportedDeviceListener so callers need no null checks. Without a listener,
 * reports of unsupported devices are dropped and every creation is allowed.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.discovery;

import com.sonyericsson.cs.ma3.core.device.config.DeviceConfigEntry;

class ListenerHolder {
    private UnsupportedDeviceListener listener;

    ListenerHolder() {
    }

    void setListener(UnsupportedDeviceListener l) {
        this.listener = l;
    }

    void reportUnsupported(String deviceName) {
        if (this.listener != null)
            this.listener.foundUnsupportedDevice(deviceName);
    }

    boolean checkDeviceCreation(String deviceName, int typeId, DeviceConfigEntry entry) {
        // Once a listener is set, its answer alone decides whether creation goes ahead.
        return this.listener == null ? true : this.listener.shallDeviceBeCreated(deviceName, typeId, entry);
    }
}
