package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Callback interface from native code to Java. This interface will be used to inform about added and removed
 * devices.
 */
public interface NativeCallbackInterface {

    /**
     * a device have been removed.
     * @param instanceId unique instanceid of the device
     */
    void callbackDeviceRemoved(String instanceId);

    /**
     * a device have been added.
     * @param instanceId unique instanceid of the device
     */
    void callbackDeviceAdded(String instanceId);
}
