package com.sonyericsson.cs.ma.base.zone;

/**
 * The zone (region code) a phone reports it belongs to.
 */
public final class Zone {

    private final int value;

    private Zone(final int value) {
        this.value = value;
    }

    /**
     * @param value the zone's code
     * @return the zone
     */
    public static Zone of(final int value) {
        return new Zone(value);
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof Zone && ((Zone) obj).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
