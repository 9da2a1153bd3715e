/*
 * Maps a handle's type id to an entry: ids 3, 7, 12 and 15 get a new EquipmentEntry, and any other
 * id yields null, which callers must check.
 */
package com.sonyericsson.cs.ma3.core.adapter.equipment.support;

import com.sonyericsson.cs.ma3.serviceclient.core.ComponentHandle;

/**
 * Creates entries for the supported equipment types.
 */
public final class EquipmentFactory {

    private EquipmentFactory() {
    }

    public static EquipmentEntry create(ComponentHandle equipment) {
        switch (equipment.getTypeId()) {
            case 12:
            case 3:
            case 15:
            case 7:
                return new EquipmentEntry(equipment);
            default:
                return null;
        }
    }
}
