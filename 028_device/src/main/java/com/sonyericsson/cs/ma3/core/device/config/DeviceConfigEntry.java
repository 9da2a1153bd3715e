package com.sonyericsson.cs.ma3.core.device.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration found for a connected device: the id of the kind of device it is, and the
 * channels it needs.
 */
public class DeviceConfigEntry {

    private final int typeId;

    private final List<ChannelConfig> channelConfigs;

    public DeviceConfigEntry(int typeId) {
        this(typeId, new ArrayList<ChannelConfig>());
    }

    public DeviceConfigEntry(int typeId, List<ChannelConfig> channelConfigs) {
        this.typeId = typeId;
        this.channelConfigs = channelConfigs;
    }

    public List<ChannelConfig> getChannelConfigs() {
        return channelConfigs;
    }

    public int getTypeId() {
        return typeId;
    }
}
