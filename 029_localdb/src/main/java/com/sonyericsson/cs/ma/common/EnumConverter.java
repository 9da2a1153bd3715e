package com.sonyericsson.cs.ma.common;

/**
 * Converts enum constants to the names they are stored under and back.
 */
public final class EnumConverter {

    private EnumConverter() {
    }

    /**
     * @return the name of the constant, or null for null
     */
    public static String toName(Enum<?> value) {
        return value == null ? null : value.name();
    }

    /**
     * @return the constant of the given type with the given name, or null when the name is null or
     *         names no constant of the type
     */
    public static <E extends Enum<E>> E fromName(Class<E> type, String name) {
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
