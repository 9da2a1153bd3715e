package com.sonyericsson.cs.ma3.core.device.config;

import java.util.List;

/**
 * A condition rule that also lists the channels a matching device needs.
 */
public class ProtocolEntry extends ConditionRule {

    private final List<ChannelConfig> channels;

    public ProtocolEntry(final int type, final PropertyPattern property, final List<DeviceRule> rules,
            final boolean exclusive, final List<ChannelConfig> channels) {
        super(type, property, rules, exclusive);
        this.channels = channels;
    }

    public List<ChannelConfig> getProtocol() {
        return channels;
    }
}
