package com.sonyericsson.cs.ma3.serviceclient.core.settings;

import com.sonyericsson.cs.preferences.PreferenceKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.preferences.ConfigurationScope;

/**
 * The settings of the diagnostic upload, whose defaults the bundle activator initializes. Each is
 * kept under this package's name and its own key.
 */
public final class ConfigFlags {

    private static final String QUALIFIER = ConfigFlags.class.getPackage().getName();

    /** Whether pending diagnostic files are uploaded to the server. */
    public static final PreferenceKey<Boolean> enabled =
            new PreferenceKey<Boolean>(QUALIFIER, "enabled", Boolean.TRUE, ConfigurationScope.INSTANCE);

    /** The most diagnostic files uploaded in one go. */
    public static final PreferenceKey<Integer> maxFiles =
            new PreferenceKey<Integer>(QUALIFIER, "maxFiles", Integer.valueOf(10), ConfigurationScope.INSTANCE);

    private ConfigFlags() {
    }

    /**
     * @return every setting declared here
     * @throws IllegalAccessException if a setting cannot be read
     */
    public static List<PreferenceKey<?>> getFlags() throws IllegalAccessException {
        List<PreferenceKey<?>> flags = new LinkedList<PreferenceKey<?>>();
        for (Field field : ConfigFlags.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == PreferenceKey.class) {
                flags.add((PreferenceKey<?>) field.get(null));
            }
        }
        return flags;
    }
}
