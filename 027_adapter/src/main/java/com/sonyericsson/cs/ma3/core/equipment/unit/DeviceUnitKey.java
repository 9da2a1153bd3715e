package com.sonyericsson.cs.ma3.core.equipment.unit;

/**
 * The key of a device unit (a phone in a connector): it stays the same while the unit is present.
 */
public interface DeviceUnitKey {

    /**
     * @return what is known of the unit, from its last identification
     */
    DeviceUnitDetails getDetails();
}
