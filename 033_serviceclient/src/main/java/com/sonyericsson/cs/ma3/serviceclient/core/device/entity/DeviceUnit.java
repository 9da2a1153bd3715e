package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.core.unit.handle.UnitHandle;

/**
 * A phone sitting in a container device (a service box): the unit the user can take out of its
 * connector.
 */
public interface DeviceUnit extends ComponentHandle {

    /**
     * @return the hold the device management keeps on the unit; releasing it lets the unit go
     */
    UnitHandle getUnitHandle();
}
