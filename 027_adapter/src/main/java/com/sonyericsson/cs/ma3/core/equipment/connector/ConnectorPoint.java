package com.sonyericsson.cs.ma3.core.equipment.connector;

import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;

/**
 * A place on a connector where a device unit can sit.
 */
public interface ConnectorPoint {

    /**
     * @return the device unit bound to this point, or null
     */
    DeviceUnitKey getDeviceUnitKey();
}
