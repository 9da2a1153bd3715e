package com.sonyericsson.cs.ma3.core.device.config;

import java.util.List;

/**
 * The root of a service configuration: its name, the configurations of the services and the
 * item list.
 */
public class RootConfig {

    private final String name;

    private final List<ServiceConfig> serviceList;

    private final ItemList itemList;

    public RootConfig(String name, List<ServiceConfig> serviceList, ItemList itemList) {
        this.name = name;
        this.serviceList = serviceList;
        this.itemList = itemList;
    }

    public String getName() {
        return name;
    }

    public List<ServiceConfig> getServiceList() {
        return serviceList;
    }

    public ItemList getItemList() {
        return itemList;
    }
}
