package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.preferences.PreferenceKey;

/**
 * Resolver that always returns the default value of the preference.
 */
final class DefaultPreferenceResolver implements PropertyEngine {

	@Override
	public boolean getBoolean(final PreferenceKey<Boolean> value) {
		return value.getDefaultValue();
	}

	@Override
	public String getString(final PreferenceKey<String> value) {
		return value.getDefaultValue();
	}

	@Override
	public int getInt(final PreferenceKey<Integer> value) {
		return value.getDefaultValue();
	}
}
