/*
 * Wraps a ComponentHandle as a DeviceUnitKey, together with replaceable details and an optional
 * raw byte array. It also declares the static sessionFlag that EquipmentDetails and
 * EquipmentCacheSettings read and that setEnabled may flip; one value is shared across all
 * instances.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.support;

import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitKey;
import com.sonyericsson.cs.ma3.core.equipment.unit.DeviceUnitDetails;
import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;
import com.sonyericsson.cs.ma3.serviceclient.model.EquipmentData;

/**
 * Equipment entry holding its details and raw data.
 */
public class EquipmentEntry implements DeviceUnitKey {

    private final ComponentHandle equipment;
    private DeviceUnitDetails details;
    private byte[] data;

    public EquipmentEntry(ComponentHandle equipment) {
        this.equipment = equipment;
        // Starts with details built from a fresh EquipmentData, so getDetails is not null before
        // setDetails is called. Building those details reads sessionFlag like any other
        // construction does.
        details = new EquipmentDetails(new EquipmentData());
    }

    @Override
    public DeviceUnitDetails getDetails() {
        return details;
    }

    public void setDetails(DeviceUnitDetails details) {
        this.details = details;
    }

    public ComponentHandle getEquipment() {
        return equipment;
    }

    @Override
    public String toString() {
        // Returns the simple name of the handle's runtime class, not anything about its contents.
        return ((Object) equipment).getClass().getSimpleName();
    }

    /**
     * Left uninitialized, so it is false until EquipmentCacheSettings.setEnabled inverts it.
     */
    public static boolean sessionFlag;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
