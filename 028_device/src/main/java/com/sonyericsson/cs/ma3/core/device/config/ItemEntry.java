/*
 * Holds, for one instance of one item, the parameter values to set, each an ItemEntryValue of
 * parameter id and value; the list is kept as the caller passed it.
 */
package com.sonyericsson.cs.ma3.core.device.config;

import java.util.List;

/**
 * The values a service sets for one instance of an item.
 */
public class ItemEntry {

    private final int itemId;

    private final int instance;

    private final List<ItemEntryValue> values;

    public ItemEntry(int itemId, int instance, List<ItemEntryValue> values) {
        this.itemId = itemId;
        this.instance = instance;
        this.values = values;
    }

    public int getItemId() {
        return itemId;
    }

    public int getInstance() {
        return instance;
    }

    public List<ItemEntryValue> getValues() {
        return values;
    }
}
