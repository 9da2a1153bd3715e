package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Interface to filter unwanted devices.
 */
public interface DeviceFilter {

    /**
     * Exclude a device instance
     * @param instanceId the instanceId of the processed device
     * @return true if <code>instanceId</code> passes the filter; the service keeps only such devices
     */
    boolean excludes(String instanceId);

    /**
     * Check filtered device instance
     * @param instanceId the instanceId of the processed device
     * @return true if <code>instanceId</code> matches the filter
     */
    boolean matches(String instanceId);
}
