package com.sonyericsson.cs.ma3.core.adapter.equipment.support;

import com.sonyericsson.cs.ma3.core.equipment.api.IEquipment;
import com.sonyericsson.cs.ma3.core.equipment.api.IEquipmentDetails;
import com.sonyericsson.cs.ma3.serviceclient.core.Equipment;
import com.sonyericsson.cs.ma3.serviceclient.model.EquipmentData;

/**
 * Equipment entry holding its details and raw data.
 */
public class EquipmentEntry implements IEquipment {

    private final Equipment equipment;
    private IEquipmentDetails details;
    private byte[] data;

    public EquipmentEntry(Equipment equipment) {
        this.equipment = equipment;
        details = new EquipmentDetails(new EquipmentData());
    }

    @Override
    public IEquipmentDetails getDetails() {
        return details;
    }

    public void setDetails(IEquipmentDetails details) {
        this.details = details;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    @Override
    public String toString() {
        return ((Object) equipment).getClass().getSimpleName();
    }

    public static boolean sessionFlag;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
