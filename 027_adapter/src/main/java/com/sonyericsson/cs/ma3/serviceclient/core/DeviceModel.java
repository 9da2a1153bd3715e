package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * The kind of phone or accessory a device entity stands for, by name.
 */
public class DeviceModel {

    private final String name;

    public DeviceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
