package com.sonyericsson.cs.device.manager.api;

import java.util.Collection;

/**
 * Access to the operating system's device manager: device instances, their drivers and pending installs.
 * Types: 0..2 for listing, 1..2 for counting and removing; flags: 0..2.
 */
public interface DeviceManager {

    /**
     * @return true when running on a 64-bit Windows
     */
    boolean isWin64();

    /**
     * @param type device instance type
     * @param flags selection flags
     * @return the ids of the matching device instances
     */
    String[] getDeviceInstanceIds(int type, int flags);

    /**
     * @param matches what the device instances must match
     * @param type device instance type
     * @param flags selection flags
     * @return the number of matching device instances
     */
    int countDeviceInstances(DeviceInstanceMatch[] matches, int type, int flags);

    /**
     * @param matches what the device instances must match
     * @param type device instance type
     * @param flags selection flags
     * @return the number of removed device instances
     */
    int removeDeviceInstances(DeviceInstanceMatch[] matches, int type, int flags);

    /**
     * Adds the filter information of a device instance to the given collection.
     *
     * @param deviceInstanceId the device instance
     * @param flags selection flags
     * @param filterInfos receives the information
     */
    void getDeviceInstanceInfo(String deviceInstanceId, int flags, Collection<DeviceInstanceInfo> filterInfos);

    /**
     * Waits for all pending device install events to be handled.
     *
     * @param timeoutMillis timeout
     * @return true if no install is pending, false on timeout
     * @throws InterruptedException when the wait fails
     */
    boolean waitNoPendingInstallEvents(long timeoutMillis) throws InterruptedException;
}
