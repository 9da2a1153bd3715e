package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.preferences.PreferenceKey;

/**
 * The settings the application keeps for the user: the language and country chosen and the last
 * product chosen. An empty value means none was chosen yet.
 */
public final class ProductKey {

    public static final PreferenceKey<String> LANGUAGE = create("language");

    public static final PreferenceKey<String> COUNTRY = create("country");

    public static final PreferenceKey<String> LAST_PRODUCT = create("lastProduct");

    private ProductKey() {
    }

    private static PreferenceKey<String> create(final String key) {
        return new PreferenceKey<String>(PreferenceLocation.DEFAULT.getQualifier(), key, "",
                PreferenceLocation.DEFAULT.getScope());
    }
}
