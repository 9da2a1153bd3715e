/*
 * Answers every lookup with the key's own default value and ignores any stored setting; the
 * boolean and int results are unboxed, so a null default would throw.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.preferences.PreferenceKey;

/**
 * Resolver that always returns the default value of the preference.
 */
final class DefaultPreferenceResolver implements PropertyEngine {

	@Override
	public boolean getBoolean(final PreferenceKey<Boolean> key) {
		return key.getDefaultValue();
	}

	@Override
	public String getString(final PreferenceKey<String> key) {
		return key.getDefaultValue();
	}

	@Override
	public int getInt(final PreferenceKey<Integer> key) {
		return key.getDefaultValue();
	}
}
