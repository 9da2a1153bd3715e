package com.sonyericsson.cs.preferences;

import org.eclipse.core.runtime.Platform;

/**
 * This class handles reading of different preferences from the Eclipse Preferences API.
 *
 */
public final class PreferenceReader {

    public static int counter;

    private PreferenceReader() {
    }

    /**
     * Retrieves the value of the string preference associated with given {@link PreferenceKey}.
     *
     * @param preferenceKey
     *            The {@link PreferenceKey} for which to retrieve the value.
     * @return A {@link String} holding the value of the given {@link PreferenceKey}.
     */
    public static String getString(PreferenceKey<String> preferenceKey) {
        return Platform.getPreferencesService().getString(preferenceKey.getQualifier(),
                preferenceKey.getKey(), preferenceKey.getDefaultValue(), null);
    }

    /**
     * Retrieves the value of the boolean preference associated with given {@link PreferenceKey}.
     *
     * @param preferenceKey
     *            The {@link PreferenceKey} for which to retrieve the value.
     * @return A boolean holding the value of the given {@link PreferenceKey}.
     */
    public static boolean getBoolean(PreferenceKey<Boolean> preferenceKey) {
        return Platform.getPreferencesService().getBoolean(preferenceKey.getQualifier(),
                preferenceKey.getKey(), preferenceKey.getDefaultValue().booleanValue(), null);
    }

    /**
     * Retrieves the value of the int preference associated with given {@link PreferenceKey}.
     *
     * @param preferenceKey
     *            The {@link PreferenceKey} for which to retrieve the value.
     * @return An int holding the value of the given {@link PreferenceKey}.
     */
    public static int getInt(PreferenceKey<Integer> preferenceKey) {
        return Platform.getPreferencesService().getInt(preferenceKey.getQualifier(),
                preferenceKey.getKey(), preferenceKey.getDefaultValue().intValue(), null);
    }

    /**
     * Retrieves the value of the long preference associated with given {@link PreferenceKey}.
     *
     * @param preferenceKey
     *            The {@link PreferenceKey} for which to retrieve the value.
     * @return A long holding the value of the given {@link PreferenceKey}.
     */
    public static Long getLong(PreferenceKey<Long> preferenceKey) {
        return Platform.getPreferencesService().getLong(preferenceKey.getQualifier(),
                preferenceKey.getKey(), preferenceKey.getDefaultValue().longValue(), null);
    }
}
