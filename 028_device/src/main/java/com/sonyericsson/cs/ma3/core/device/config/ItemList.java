/*
 * Wraps a configuration's items; getItems returns them in a new array on each call, so editing
 * that array leaves the list unchanged.
 */
package com.sonyericsson.cs.ma3.core.device.config;

import java.util.List;

/**
 * The items of a configuration.
 */
public class ItemList {

    private final List<Item> items;

    public ItemList(List<Item> items) {
        this.items = items;
    }

    public Item[] getItems() {
        return items.toArray(new Item[items.size()]);
    }
}
