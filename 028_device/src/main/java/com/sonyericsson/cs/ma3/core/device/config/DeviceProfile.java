package com.sonyericsson.cs.ma3.core.device.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Profiles collection of rules.
 */
public class DeviceProfile {

    private final String id;
    private final String name;
    private final List<ConditionRule> conditions;
    private final boolean enabled;

    /**
     * Creates a new DeviceProfile object.
     *
     * @param name
     *            the name
     * @param id
     *            the id
     * @param enabled
     *            the enabled
     * @param conditions
     *            the conditions
     */
    public DeviceProfile(final String name, final String id,
            final boolean enabled, final ArrayList<ConditionRule> conditions) {
        super();
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.conditions = conditions;
    }

    /**
     * Getter for profile id.
     *
     * @return profile id.
     */
    public String getId() {
        return id;
    }

    /**
     * Getter for profile name.
     *
     * @return profile name.
     */
    public String getName() {
        return name;
    }

    /**
     * Enabled profiles are included in device matching.
     *
     * @return true if the profile is enabled
     */
    protected boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets {@link DeviceProfile#conditions}
     *
     * @return the conditions
     */
    public List<ConditionRule> getConditions() {
        return conditions;
    }

}
