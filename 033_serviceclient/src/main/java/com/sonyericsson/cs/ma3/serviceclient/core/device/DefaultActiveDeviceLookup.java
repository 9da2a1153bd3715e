/*
 * Answers device queries by scanning the guardians held in an ActiveDeviceRegistry and returning
 * the device each one wraps. Lookups by name or physical location use the registry's indexed
 * getters, while listing and matching by component handle walk every guardian. Several lookups
 * skip a guardian that reports itself incomplete, so such a device stays invisible to them until
 * it is complete.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceComponent;
import com.sonyericsson.cs.ma3.serviceclient.core.device.discovery.LocationFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ServiceDevice;

import java.util.ArrayList;
import java.util.List;

public class DefaultActiveDeviceLookup implements ActiveDeviceLookup {

    private ActiveDeviceRegistry registry;

    public DefaultActiveDeviceLookup(ActiveDeviceRegistry registry) {
        this.registry = registry;
    }

    @Override
    public List<ActiveDevice> listDevices(boolean onlyConnectedToHost) {
        // A new list is built on each call. With onlyConnectedToHost true, only devices whose
        // connection manager reports running are added; otherwise every guardian's device is
        // added, in registry iteration order.
        List<ActiveDevice> list = new ArrayList();
        for (ActiveDeviceGuardian guardian : this.registry.getAllGuardians()) {
            if (onlyConnectedToHost) {
                if (guardian.getDevice().getConnectionManager().isRunning()) {
                    list.add(guardian.getDevice());
                }
            } else
                list.add(guardian.getDevice());
        }
        return list;
    }

    @Override
    public ServiceDevice findByLocation(BaseDevice apiDevice) {
        for (ActiveDeviceGuardian guardian : this.registry.getAllGuardians()) {
            // Incomplete guardians are skipped, and so are devices that are not ServiceDevice
            // instances, because only those expose component states and handles.
            if (!guardian.isComplete())
                continue;

            ActiveDevice device = guardian.getDevice();
            if (!(device instanceof ServiceDevice))
                continue;

            ServiceDevice sDevice = (ServiceDevice) device;
            DeviceComponent[] components = sDevice.getStates();
            int length = components.length;
            int index = 0;
            // Each component from getStates is checked in turn. The first non-null handle equal to
            // apiDevice returns its device, so when two devices match, the one earlier in registry
            // order wins; null means nothing matched.
            while (index < length) {
                ComponentHandle h = sDevice.getComponentHandle(components[index]);
                if (h != null && h.equals(apiDevice))
                    return sDevice;
                ++index;
            }
        }
        return null;
    }

    @Override
    public ActiveDevice getDeviceByName(String name) {
        ActiveDeviceGuardian guardian = this.registry.getGuardianByInstanceId(name);
        // An unknown instance id and an incomplete guardian both give null.
        return (guardian == null || !guardian.isComplete()) ? null : guardian.getDevice();
    }

    @Override
    public ActiveDevice getCurrentDevice() {
        // The current device is whichever one is registered at the Bluetooth location; unlike
        // getDeviceByName, this lookup does not check completeness.
        ActiveDeviceGuardian activeDeviceGuardian = this.registry.getGuardianByLocation(LocationFactory.ofBluetooth());
        return activeDeviceGuardian != null ? activeDeviceGuardian.getDevice() : null;
    }

    @Override
    public boolean registerDevice(ActiveDevice device) {
        ActiveDeviceGuardian guardian = this.registry.getGuardianByLocation(device.getPhysicalLocation());
        if (guardian != null) {
            return this.registry.unregister(guardian) != null;

        }
        return false;
    }
}
