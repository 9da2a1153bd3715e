package com.sonyericsson.cs.ma3.core.equipment.session;

import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;

import java.util.List;

/**
 * The device-unit model: the units present and the listeners told of changes.
 */
public interface DeviceUnitModel {

    /** @param listener told of every change from now on */
    void addListener(SessionListener listener);

    /** @param listener no longer told */
    void removeListener(SessionListener listener);

    /** @return the units present */
    List<DeviceUnitKey> getDeviceUnits();
}
