package com.sonyericsson.cs.ma.b;

import java.lang.reflect.Array;

/**
 * Converts enum arrays to and from arrays of their constant names, so that serialized objects hold
 * plain strings only.
 */
public final class EnumNames {

    private EnumNames() {
    }

    /**
     * @param values the constants, or null.
     * @return their names, or null for null.
     */
    public static String[] toNames(final Enum<?>[] values) {
        if (values == null) {
            return null;
        }
        final String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }
        return names;
    }

    /**
     * @param type the enum type.
     * @param names constant names, or null.
     * @return the constants of the names, or null for null.
     * @throws IllegalArgumentException if a name is no constant of the type.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> T[] toValues(final Class<T> type, final String[] names) {
        if (names == null) {
            return null;
        }
        final T[] values = (T[]) Array.newInstance(type, names.length);
        for (int i = 0; i < names.length; i++) {
            values[i] = Enum.valueOf(type, names[i]);
        }
        return values;
    }
}
