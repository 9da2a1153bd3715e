package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;

/**
 * A device other devices sit in, each under the id of the component that holds it.
 */
public interface ContainerDevice extends ComponentHandle {

    /**
     * @return the ids of the components that hold a device now
     */
    int[] getDeviceIds();

    /**
     * @return the device held by the component with the id, or null
     */
    ComponentHandle getDevice(int deviceId);
}
