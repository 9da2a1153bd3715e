package com.sonyericsson.cs.platform.settings;

import com.sonyericsson.cs.preferences.PreferenceKey;
import com.sonyericsson.cs.preferences.PreferenceWriter;

import java.util.List;
import java.util.Properties;

import org.osgi.service.prefs.BackingStoreException;

/**
 * Sets settings from a resource file: each setting whose key the properties hold takes the
 * value there, converted to the type of the setting's default (text, boolean, int or long).
 * Values that do not convert or cannot be stored are left out. The informer is told of each setting set.
 */
public final class ResourceConfigurator {

    private ResourceConfigurator() {
    }

    /**
     * @param settings the settings that may be set
     * @param resources the values
     * @param informer told of each setting set, and of each value left out
     */
    @SuppressWarnings("unchecked")
    public static void configure(final List<? extends PreferenceKey<?>> settings, final Properties resources,
            final Informer informer) {
        for (final PreferenceKey<?> setting : settings) {
            final String value = resources.getProperty(setting.getKey());
            if (value == null) {
                continue;
            }
            final Object defaultValue = setting.getDefaultValue();
            try {
                if (defaultValue instanceof Boolean) {
                    PreferenceWriter.setBoolean((PreferenceKey<Boolean>) setting, Boolean.valueOf(value.trim()));
                } else if (defaultValue instanceof Integer) {
                    PreferenceWriter.setInt((PreferenceKey<Integer>) setting, Integer.valueOf(value.trim()));
                } else if (defaultValue instanceof Long) {
                    PreferenceWriter.setLong((PreferenceKey<Long>) setting, Long.valueOf(value.trim()));
                } else {
                    PreferenceWriter.setString((PreferenceKey<String>) setting, value);
                }
                informer.inform(setting + "=" + value);
            } catch (final NumberFormatException | BackingStoreException e) {
                informer.inform(setting + ": " + e.getMessage());
            }
        }
    }
}
