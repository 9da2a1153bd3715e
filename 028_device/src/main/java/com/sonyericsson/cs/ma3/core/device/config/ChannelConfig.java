package com.sonyericsson.cs.ma3.core.device.config;

import java.util.ArrayList;

/**
 * One channel a device needs: a rule its USB interface must match, and the type of channel to
 * open on it.
 */
public class ChannelConfig extends DeviceRule {

    private final int type;

    public ChannelConfig(final int type, final int vid, final int pid, final ArrayList<PropertyPattern> patterns) {
        super(vid, pid, patterns);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
