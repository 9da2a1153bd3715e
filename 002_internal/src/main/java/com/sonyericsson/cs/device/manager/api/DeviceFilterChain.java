package com.sonyericsson.cs.device.manager.api;

/**
 * A chain of device instances checked for one upper filter.
 */
public interface DeviceFilterChain {

    /**
     * @return true if every instance has the upper filter
     */
    boolean allHaveUpperFilter();

    /**
     * @return true if an instance with the upper filter needs a reboot
     */
    boolean anyRebootRequired();
}
