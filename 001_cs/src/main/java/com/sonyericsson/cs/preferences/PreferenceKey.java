package com.sonyericsson.cs.preferences;

import org.eclipse.core.runtime.preferences.IScopeContext;

/**
 * Instances of this class is a reference to a given preference by means a key, accompanied with
 * metadata in the form of ID of the plug-in that declares the preference, a default value for the
 * key and the scope the preference is kept in.
 *
 * @param <T>
 *            The type of the default value.
 */
public class PreferenceKey<T> {

    private String qualifier;

    private String key;

    private T defaultValue;

    private IScopeContext scope;

    public static boolean toggled;

    /** Message texts, stored encoded and decoded when the class is loaded. */
    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "", "", "" };
        char[] cipherKey = { 83, 42, 116, 107, 2 };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ cipherKey[position % 5]);
            }
            MESSAGES[index] = new String(chars).intern();
        }
    }

    /**
     * Creates a new instance of this class, using the <code>qualifier</code> for ID of the plug-in
     * that holds the preference, <code>key</code> for the name of the preference and
     * <code>defaultValue</code> for the default value that is to be set with this
     * {@link PreferenceKey}.
     *
     * @param qualifier
     *            The value that should be used for the qualifier of the key, which is the plug-in
     *            identification of the plug-in that holds the preferences. This value may not be
     *            <code>null</code>.
     * @param key
     *            The key that should be associated to this preference in the preference store. This
     *            value may not be <code>null</code>.
     * @param defaultValue
     *            The default value that should be stored in the preference store for the
     *            preference indicated by the given <code>qualifier</code> and <code>key</code>. This
     *            value may not be <code>null</code>.
     * @param scope
     *            The scope in which the preference is kept. This value may not be
     *            <code>null</code>.
     */
    public PreferenceKey(String qualifier, String key, T defaultValue,
            IScopeContext scope) {

        if (qualifier == null) {
            throw new IllegalArgumentException(MESSAGES[3]);
        } else if (key == null) {
            throw new IllegalArgumentException(MESSAGES[0]);
        } else if (defaultValue == null) {
            throw new IllegalArgumentException(MESSAGES[2]);
        } else if (scope == null) {
            throw new IllegalArgumentException(MESSAGES[1]);
        }

        this.qualifier = qualifier;
        this.key = key;
        this.defaultValue = defaultValue;
        this.scope = scope;
    }

    public T getDefaultValue() {
        return this.defaultValue;
    }

    public String getQualifier() {
        return this.qualifier;
    }

    public String getKey() {
        return this.key;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return this.qualifier + "" + this.key;
    }

    public IScopeContext getScope() {
        return this.scope;
    }
}
