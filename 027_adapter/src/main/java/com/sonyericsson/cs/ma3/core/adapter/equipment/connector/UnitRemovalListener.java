package com.sonyericsson.cs.ma3.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceUnit;

/**
 * <p>
 * Listener for removing units
 * </p>
 */
public interface UnitRemovalListener {

    /**
     * Called when a device unit is being removed.
     *
     * @param unit the unit
     */
    public void deviceUnitRemoved(final DeviceUnit unit);

}
