package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps device guardians in maps using the instance id and the physical location as keys.
 */
public class ActiveDeviceRegistry {

    private Map<String, ActiveDeviceGuardian> guardiansByInstanceId = new HashMap<String, ActiveDeviceGuardian>();

    private Map<PhysicalLocation, ActiveDeviceGuardian> guardiansByLocation = new HashMap<PhysicalLocation, ActiveDeviceGuardian>();


    /**
     * Adds a device to the active devices.
     * 
     * @param guardian
     *            the new guardian.
     */
    public synchronized void register(final ActiveDeviceGuardian guardian) {
        PhysicalLocation location = guardian.getDevice().getPhysicalLocation();
        guardiansByLocation.put(location, guardian);
        guardiansByInstanceId.put(guardian.getDeviceInstanceId(), guardian);
    }

    /**
     * Querying method.
     * 
     * @param location
     *            the location key.
     * @return a guardian
     */
    public synchronized ActiveDeviceGuardian getGuardianByLocation(final PhysicalLocation location) {
        return guardiansByLocation.get(location);
    }

    /**
     * Querying method.
     * 
     * @param instanceId
     *            the instance id key.
     * @return a guardian
     */
    public synchronized ActiveDeviceGuardian getGuardianByInstanceId(final String instanceId) {
        return guardiansByInstanceId.get(instanceId);
    }

    /**
     * Removes the guardian from the active devices.
     * 
     * @param guardian
     *            the guardian to remove.
     * @return returns with the removed element
     */
    public synchronized ActiveDeviceGuardian unregister(final ActiveDeviceGuardian guardian) {
        PhysicalLocation location = guardian.getDevice().getPhysicalLocation();
        guardiansByLocation.remove(location);
        return guardiansByInstanceId.remove(guardian.getDeviceInstanceId());
    }

    /**
     * Removes the guardian from the active devices.
     * 
     * @param guardianInstanceId
     *            the instance id of the guardian to unregister.
     * @return returns with the removed element
     */
    public synchronized ActiveDeviceGuardian unregisterByInstanceId(final String guardianInstanceId) {
        ActiveDeviceGuardian guardianToUnregister = guardiansByInstanceId.get(guardianInstanceId);
        if (guardianToUnregister != null) {
            return unregister(guardianToUnregister);
        }
        return null;
    }

    /**
     * Returns all registered devices.
     * Modifying the result does not affect the registered devices.
     * 
     * @return list of all currently registered devices
     */
    public synchronized List<ActiveDeviceGuardian> getAllGuardians() {
        Collection<ActiveDeviceGuardian> allGuardians = guardiansByInstanceId.values();
        List<ActiveDeviceGuardian> temp = new LinkedList<ActiveDeviceGuardian>();
        temp.addAll(allGuardians);
        List<ActiveDeviceGuardian> result = new LinkedList<ActiveDeviceGuardian>();
        result.addAll(temp);
        return result;
    }

    /**
     * Only for use when reseting the device manager.
     */
    public synchronized void clear() {
        guardiansByInstanceId.clear();
        guardiansByLocation.clear();
    }
}
