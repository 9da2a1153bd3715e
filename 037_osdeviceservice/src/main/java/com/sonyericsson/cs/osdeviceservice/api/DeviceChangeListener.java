package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Callback interface for clients that wants to be notified about device changes.
 */
public interface DeviceChangeListener {

    /**
     * Called on adding or removal of devices.
     * @param event the event that contains information about the changed device
     */
    void handleDeviceChange(DeviceChangeEvent event);
}
