package com.sonyericsson.cs.ma3.core.device.config;

import java.util.List;

/**
 * One setting of a service: the service id, its first entry value, its item entries and whether
 * it is secure.
 */
public class ServiceSetting {

    private final int serviceId;

    private final ItemEntryValue firstEntry;

    private final List<ItemEntry> entries;

    private final boolean secure;

    public ServiceSetting(int serviceId, ItemEntryValue firstEntry, List<ItemEntry> entries, boolean secure) {
        this.serviceId = serviceId;
        this.firstEntry = firstEntry;
        this.entries = entries;
        this.secure = secure;
    }

    public int getServiceId() {
        return serviceId;
    }

    public ItemEntryValue getFirstEntry() {
        return firstEntry;
    }

    public List<ItemEntry> getEntries() {
        return entries;
    }

    public boolean isSecure() {
        return secure;
    }
}
