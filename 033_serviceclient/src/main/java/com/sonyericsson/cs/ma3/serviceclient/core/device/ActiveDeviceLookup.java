package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ServiceDevice;

import java.util.List;

/**
 * Finds the devices the device manager keeps.
 */
public interface ActiveDeviceLookup {

    /**
     * @param onlyConnectedToHost true for only the devices whose service runs
     */
    List<ActiveDevice> listDevices(boolean onlyConnectedToHost);

    /**
     * @return the service device one of whose components is the given device, or null
     */
    ServiceDevice findByLocation(BaseDevice device);

    /** Same as {@link #findByLocation(BaseDevice)}. */
    default ServiceDevice resolveDevice(BaseDevice device) {
        return findByLocation(device);
    }

    ActiveDevice getDeviceByName(String name);

    /**
     * @return the device connected by hand, or null
     */
    ActiveDevice getCurrentDevice();

    /**
     * Forgets the device's registration.
     *
     * @return true if it was registered
     */
    boolean registerDevice(ActiveDevice device);
}
