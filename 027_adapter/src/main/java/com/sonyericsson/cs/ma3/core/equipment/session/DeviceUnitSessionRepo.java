package com.sonyericsson.cs.ma3.core.equipment.session;

import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;
import com.sonyericsson.cs.ma3.core.service.Request;

import java.util.List;

/**
 * The sessions of the device units present, offered to other bundles as an OSGi service.
 */
public interface DeviceUnitSessionRepo {

    /** @return the session of the unit, or null */
    DeviceUnitSession get(DeviceUnitKey deviceUnit);

    /** @return the sessions of all units present */
    List<DeviceUnitSession> getAll();

    /** @return whether some unit is synchronizing or running the service */
    boolean isExecutingService(Request request);
}
