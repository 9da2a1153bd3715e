package com.sonyericsson.cs.device.manager;

import com.sonyericsson.cs.device.manager.api.DeviceInstanceMatch;
import com.sonyericsson.cs.device.manager.internal.DeviceInstanceMatchImpl;

/**
 * Creates {@link DeviceInstanceMatch}es.
 */
public final class DeviceInstanceMatchFactory {

    private DeviceInstanceMatchFactory() {
    }

    /**
     * @param registryProperty the registry property to match, 0 or 1
     * @param matchString the string to match it against
     * @return the match
     * @throws IllegalArgumentException if the registry property is not 0 or 1
     */
    public static DeviceInstanceMatch create(final int registryProperty, final String matchString) {
        return new DeviceInstanceMatchImpl(registryProperty, matchString);
    }
}
