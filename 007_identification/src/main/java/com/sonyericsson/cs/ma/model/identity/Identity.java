package com.sonyericsson.cs.ma.model.identity;

/**
 * One named value read from a device, such as its IMEI.
 */
public class Identity {

    private final String name;
    private final String value;

    /**
     * @param name what the value is
     * @param value the value
     */
    public Identity(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
