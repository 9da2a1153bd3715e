package com.sonyericsson.cs.ma3.core.device.config;

/**
 * The configuration found for a connected device: the id of the kind of device it is.
 */
public class DeviceConfigEntry {

    private final int typeId;

    public DeviceConfigEntry(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
