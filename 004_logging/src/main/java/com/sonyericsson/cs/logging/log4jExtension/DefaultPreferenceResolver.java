package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.common.preferences.Preference;

/**
 * Resolver that always returns the default value of the preference.
 */
final class DefaultPreferenceResolver implements PropertyEngine {

	@Override
	public boolean getBoolean(final Preference<Boolean> value) {
		return value.getDefaultValue();
	}

	@Override
	public String getString(final Preference<String> value) {
		return value.getDefaultValue();
	}

	@Override
	public int getInt(final Preference<Integer> value) {
		return value.getDefaultValue();
	}
}
