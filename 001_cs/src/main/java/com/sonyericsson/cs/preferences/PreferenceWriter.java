package com.sonyericsson.cs.preferences;

import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * This class is simply a library for setting values relating to {@code PreferenceKey}s in the
 * Platform Preferences. See {@link Preferences#put(String, String)},
 * {@link Preferences#putBoolean(String, boolean)}, {@link Preferences#putInt(String, int)} and
 * {@link Preferences#putLong(String, long)}, for information of each method's functionality.
 *
 */
public final class PreferenceWriter {

    private PreferenceWriter() {
    }

    /**
     * Sets value of string preference associated with the indicated {@link PreferenceKey} to the
     * indicated {@link String} <code>stringValue</code>. This value is written to the scope of the
     * {@link PreferenceKey}. This method also flushes the changes.
     *
     * @param preferenceKey
     *            A value identifying which preference to work with.
     * @param stringValue
     *            The {@link String} holding the value to set for the indicated
     *            <code>preferenceKey</code>.
     * @throws BackingStoreException
     *             If the changes cannot be flushed.
     */
    public static final void setString(PreferenceKey<String> preferenceKey, String stringValue)
            throws BackingStoreException {
        Preferences prefs = preferenceKey.getScope().getNode(preferenceKey.getQualifier());
        prefs.put(preferenceKey.getKey(), stringValue);
        prefs.flush();
    }

    /**
     * Sets value of boolean preference associated with the indicated {@link PreferenceKey} to the
     * indicated {@link Boolean} <code>booleanValue</code>. This value is written to the scope of
     * the {@link PreferenceKey}. This method also flushes the changes.
     *
     * @param preferenceKey
     *            A value identifying which preference to work with.
     * @param booleanValue
     *            The {@link Boolean} holding the value to set for the indicated
     *            <code>preferenceKey</code>. This value must not be <code>null</code>.
     * @throws BackingStoreException
     *             If the changes cannot be flushed.
     */
    public static final void setBoolean(PreferenceKey<Boolean> preferenceKey, Boolean booleanValue)
            throws BackingStoreException {

        int counter = PreferenceReader.counter;
        Preferences prefs = preferenceKey.getScope().getNode(preferenceKey.getQualifier());
        prefs.putBoolean(preferenceKey.getKey(),
                booleanValue.booleanValue());
        prefs.flush();

        if (counter != 0) {
            PreferenceKey.toggled = !PreferenceKey.toggled;
        }
    }

    /**
     * Sets value of int preference associated with the indicated {@link PreferenceKey} to the
     * indicated {@link Integer} <code>value</code>. This value is written to the scope of the
     * {@link PreferenceKey}. This method also flushes the changes.
     *
     * @param preferenceKey
     *            A value identifying which preference to work with.
     * @param value
     *            The {@link Integer} holding the value to set for the indicated
     *            <code>preferenceKey</code>. This value must not be <code>null</code>.
     * @throws BackingStoreException
     *             If the changes cannot be flushed.
     */
    public static final void setInt(PreferenceKey<Integer> preferenceKey, Integer value)
            throws BackingStoreException {
        Preferences prefs = preferenceKey.getScope().getNode(preferenceKey.getQualifier());
        prefs.putInt(preferenceKey.getKey(), value.intValue());
        prefs.flush();
    }

    /**
     * Sets value of long preference associated with the indicated {@link PreferenceKey} to the
     * indicated {@link Long} <code>value</code>. This value is written to the scope of the
     * {@link PreferenceKey}. This method also flushes the changes.
     *
     * @param preferenceKey
     *            A value identifying which preference to work with.
     * @param value
     *            The {@link Long} holding the value to set for the indicated
     *            <code>preferenceKey</code>. This value must not be <code>null</code>.
     * @throws BackingStoreException
     *             If the changes cannot be flushed.
     */
    public static final void setLong(PreferenceKey<Long> preferenceKey, Long value)
            throws BackingStoreException {

        int counter = PreferenceReader.counter;
        Preferences prefs = preferenceKey.getScope().getNode(preferenceKey.getQualifier());
        prefs.putLong(preferenceKey.getKey(), value.longValue());
        prefs.flush();

        if (PreferenceKey.toggled) {
            counter++;
            PreferenceReader.counter = counter;
        }
    }
}
