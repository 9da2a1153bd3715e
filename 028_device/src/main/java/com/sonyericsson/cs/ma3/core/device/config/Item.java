package com.sonyericsson.cs.ma3.core.device.config;

/**
 * A configuration item: its id and its value.
 */
public class Item {

    private final int id;

    private final String value;

    public Item(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
