/*
 * Answers session queries over a map from device unit keys to life cycle controllers, reading each
 * controller's session on demand rather than storing sessions itself. The map is handed in by the
 * caller and is not copied here, so entries its owner adds or removes show up in later get, getAll
 * and isExecutingService calls. isExecutingService builds on getAll and checks each session's
 * state and script domain against the request.
 */
package com.sonyericsson.cs.ma3.core.adapter;

import com.sonyericsson.cs.ma3.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma3.core.equipment.session.DeviceUnitSessionRepo;
import com.sonyericsson.cs.ma3.core.service.Request;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implementation of {@link DeviceUnitSessionRepo} backed by the device unit life cycle controllers.
 */
class DeviceUnitSessionRepoImpl implements DeviceUnitSessionRepo {

    /**
     * Shared with the creator, which changes it; this class only reads it.
     */
    private final Map<DeviceUnitKey, DeviceUnitLifeCycleController> aDeviceUnitToLifeCycleMap;

    DeviceUnitSessionRepoImpl(final Map<DeviceUnitKey, DeviceUnitLifeCycleController> aDeviceUnitToLifeCycleMap) {
        this.aDeviceUnitToLifeCycleMap = aDeviceUnitToLifeCycleMap;
    }

    @Override
    public DeviceUnitSession get(final DeviceUnitKey deviceUnit) {
        // An unknown key gives null from the map, and the method passes that on as a null session.
        DeviceUnitLifeCycleController lifeCycle = aDeviceUnitToLifeCycleMap.get(deviceUnit);
        if (lifeCycle != null) {
            return lifeCycle.getDeviceUnitSessionImpl();
        }
        return null;
    }

    @Override
    public List<DeviceUnitSession> getAll() {
        // Built fresh on each call, so callers get a snapshot list whose later edits do not touch
        // the map.
        final List<DeviceUnitSession> result = new LinkedList<DeviceUnitSession>();
        for (DeviceUnitLifeCycleController lifeCycle : aDeviceUnitToLifeCycleMap.values()) {
            result.add(lifeCycle.getDeviceUnitSessionImpl());
        }
        return result;
    }

    @Override
    public boolean isExecutingService(final Request request) {
        // Only the three service states below count; in any of them, a session whose service
        // script domain key equals the request's ends the search with true. Sessions in other
        // states are skipped, and an empty map gives false.
        for (DeviceUnitSession session : getAll()) {
            switch (session.getState()) {
                case SYNCHRONIZING_SERVICE:
                case SERVICE_SYNCHRONIZED:
                case RUNNING_SERVICE:
                    if (session.getService().getScriptDomainKey().equals(request.getScriptDomainKey())) {
                        return true;
                    }
                    break;
                default:
                    // NOP, proceed to next.
            }
        }
        return false;
    }
}
