package com.sonyericsson.cs.device.manager.api;

/**
 * Filter information of one device instance.
 */
public interface DeviceInstanceInfo {

    /**
     * @param filterName name of the filter driver
     * @return true if the filter is among the instance's upper filters
     */
    boolean hasUpperFilter(String filterName);

    /**
     * @return true if the instance needs a reboot
     */
    boolean isRebootRequired();
}
