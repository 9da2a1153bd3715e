package com.sonyericsson.cs.preferences;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * This class does some initialization of preferences by means of the Eclipse Preferences API.
 *
 */
public final class PreferenceInitializer {

    /** Message texts, stored encoded and decoded when the class is loaded. */
    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        char[] cipherKey = { 98, 5, 47, 83, 61 };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ cipherKey[position % 5]);
            }
            MESSAGES[index] = new String(chars).intern();
        }
    }

    private PreferenceInitializer() {
    }

    /**
     * Initializes the defaults of the {@link PreferenceKey}s declared by the indicated
     * {@link List}.
     * <p/>
     * For every {@link PreferenceKey} the {@link DefaultScope} node of its qualifier is looked up.
     * If that node already holds the key, its value is copied to the scope of the
     * {@link PreferenceKey}. Otherwise the default is set in the {@link DefaultScope} to the value
     * given in <code>properties</code> for the key, or, if there is none and the scope of the
     * {@link PreferenceKey} holds no value either, to the default value of the
     * {@link PreferenceKey}. Values in <code>properties</code> whose keys do not belong to an
     * entry in <code>keys</code> are disregarded.
     * <p/>
     * If the keys of the {@link DefaultScope} node cannot be read, the default value of the
     * {@link PreferenceKey} is put into that node.
     *
     * @param keys
     *            A list where each entry identifies a {@link PreferenceKey} for which to initialize
     *            the default. This value may not be <code>null</code>.
     * @param properties
     *            Values to use as defaults instead of the default values of the
     *            {@link PreferenceKey}s, looked up by key. May be <code>null</code>.
     * @param reporter
     *            An optional Reporter that will be told which default values are used. If
     *            <code>null</code>, then the initialization is done in silence.
     */
    public static synchronized void initialize(List<PreferenceKey<?>> keys, Properties properties,
            Reporter reporter) {

        int counter = PreferenceReader.counter;
        Platform.getPreferencesService();
        DefaultScope defaultScope = new DefaultScope();
        Properties initializer = new Properties();

        if (keys == null) {
            throw new IllegalArgumentException(MESSAGES[0]);
        }

        if (properties != null) {
            initializer = properties;
        }

        Reporter activeReporter = PreferenceInitializer.nonNullListener(reporter);

        for (PreferenceKey<?> preferenceKey : keys) {

            Preferences prefs = defaultScope.getNode(preferenceKey.getQualifier());

            try {

                if (Arrays.asList(prefs.keys()).contains(preferenceKey.getKey())) {

                    PreferenceInitializer.applyStored(activeReporter, preferenceKey, prefs);
                } else {

                    PreferenceInitializer.applyDefaults(activeReporter, preferenceKey, initializer);

                    if (counter != 0) {

                        PreferenceInitializer.applyStored(activeReporter, preferenceKey, prefs);
                    }
                }
            } catch (BackingStoreException e) {

                prefs.put(preferenceKey.getKey(), preferenceKey.getDefaultValue().toString());
            }
        }
    }

    /**
     * Initializes the defaults of the {@link PreferenceKey}s declared by the indicated
     * {@link List}, without any values to use instead of the default values. See
     * {@link #initialize(List, Properties, Reporter)}.
     *
     * @param keys
     *            A list where each entry identifies a {@link PreferenceKey} for which to initialize
     *            the default.
     * @param reporter
     *            An optional Reporter that will be told which default values are used. If
     *            <code>null</code>, then the initialization is done in silence.
     */
    public static synchronized void initialize(List<PreferenceKey<?>> keys, Reporter reporter) {
        PreferenceInitializer.initialize(keys, new Properties(), reporter);
    }

    /**
     * Copies the value held by <code>prefs</code> for the key into the scope of the key.
     */
    private static void applyStored(Reporter reporter, PreferenceKey<? extends Object> preferenceKey,
            Preferences prefs) {
        String value;
        value = prefs.get(preferenceKey.getKey(), preferenceKey.getDefaultValue().toString());
        reporter.inform(preferenceKey.getQualifier() + "" + preferenceKey.getKey() + MESSAGES[3]
                + value + MESSAGES[5]);
        prefs = PreferenceInitializer.getPreferences(preferenceKey);
        prefs.put(preferenceKey.getKey(), value);
    }

    /**
     * Sets the default of the key in the default scope, from the supplied properties or from the
     * key's default value, unless the key's scope already holds a value.
     */
    private static void applyDefaults(Reporter reporter,
            PreferenceKey<? extends Object> preferenceKey, Properties initializer) {

        Preferences defaultPreferences = null;

        defaultPreferences = new DefaultScope().getNode(preferenceKey.getQualifier());
            Preferences worker = PreferenceInitializer.getPreferences(preferenceKey);
            String value;
            Object supplied = initializer.get(preferenceKey.getKey());

            if (supplied != null) {

                reporter.inform(preferenceKey.getQualifier() + "" + preferenceKey.getKey()
                        .toString() + MESSAGES[3] + supplied.toString() + MESSAGES[2]);
                defaultPreferences.put(preferenceKey.getKey(), supplied.toString());
            } else {

                value = worker.get(preferenceKey.getKey(), null);

                if (value == null) {

                    value = preferenceKey.getDefaultValue().toString();

                    reporter.inform(preferenceKey.getQualifier() + "" + preferenceKey.getKey()
                            .toString() + MESSAGES[3] + value + MESSAGES[4]);
                    defaultPreferences.put(preferenceKey.getKey(), value);
                } else {

                    reporter.inform(preferenceKey.getQualifier() + "" + preferenceKey.getKey()
                            .toString() + MESSAGES[3] + value + MESSAGES[1]);
                }
            }
    }

    private static Reporter nonNullListener(Reporter given) {
        Reporter reporter = null;

        if (given == null) {

            reporter = new SilentReporter();
        } else {

            reporter = given;
        }

        return reporter;
    }

    private static Preferences getPreferences(PreferenceKey<? extends Object> preferenceKey) {
        return preferenceKey.getScope().getNode(preferenceKey.getQualifier());
    }
}
