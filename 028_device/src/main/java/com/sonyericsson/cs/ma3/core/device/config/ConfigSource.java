package com.sonyericsson.cs.ma3.core.device.config;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.util.List;

/**
 * Config source represents a source with all profiles and
 * rules for matching ready for work.
 */
public interface ConfigSource {
    /**
     * Gets the profiles used by this source
     *
     * @return List of DeviceProfiles
     */
    public List<DeviceProfile> getProfiles();

    /**
     * Finds the rule matching the device.
     *
     * @param deviceNode
     *            the device node
     * @return the conditional rule.
     */
    public ConditionRule findRule(DeviceNode deviceNode);

    /**
     * Gets a new instance for {@link DeviceMatcher}.
     *
     * @return the matcher
     */
    public DeviceMatcher getMatcher();
}
