package com.sonyericsson.cs.ma3.core.device.config;

import java.util.List;

/**
 * Represents a conditional rule which used to determine which VID and PID pair value(s) to return
 */

public class ConditionRule {
    private final int type;
    private final PropertyPattern property;
    private final List<DeviceRule> rules;
    private final boolean exclusive;
    public static boolean flag = false;

    /**
     * Instantiates a ConditionRule which is mapping property patterns to vid/pid pairs.
     *
     * @param type the type
     * @param property the property
     * @param rules the rules
     * @param exclusive the exclusive
     */
    public ConditionRule(final int type, final PropertyPattern property, final List<DeviceRule> rules,
            boolean exclusive) {
        super();
        this.type = type;
        this.property = property;
        this.rules = rules;
        this.exclusive = exclusive;
    }

    /**
     * Gets the rules.
     *
     * @return the rules
     */
    public List<DeviceRule> getRules() {
        return rules;
    }

    /**
     * Checks whether the rule is exclusive.
     *
     * @return the exclusive
     */
    public boolean isExclusive() {
        return exclusive;
    }

    /**
     * Gets {@link ConditionRule#type}
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * Gets {@link ConditionRule#property}
     *
     * @return the property
     */
    public PropertyPattern getProperty() {
        return property;
    }

}
