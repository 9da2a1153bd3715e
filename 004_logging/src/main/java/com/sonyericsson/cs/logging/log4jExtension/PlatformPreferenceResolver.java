/*
 * Reads boolean, string and int preferences from the platform preferences service, falling back to
 * each key's default when no service was obtained.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

import com.sonyericsson.cs.preferences.PreferenceKey;

/**
 * Preference retriever delegating to Platform-Preferences if available, otherwise using defaults.
 */
final class PlatformPreferenceResolver implements PropertyEngine {
	/**
	 * Fetched once when the class loads and shared by all instances, so a service that appears
	 * later is never used.
	 */
	private static final IPreferencesService preferencesService = Platform.getPreferencesService();

	@Override
	public boolean getBoolean(final PreferenceKey<Boolean> key) {
		if (preferencesService != null) {
			// The default is passed along so the service returns it when no value is stored under
			// the qualifier and key.
			return preferencesService.getBoolean(key.getQualifier(), key.getKey(), key.getDefaultValue(), null);
		} else {
			return key.getDefaultValue();	
		}
	}

	@Override
	public String getString(final PreferenceKey<String> key) {
		if (preferencesService != null) {
			return preferencesService.getString(key.getQualifier(), key.getKey(), key.getDefaultValue(), null);
		} else {
			return key.getDefaultValue();	
		}
	}

	@Override
	public int getInt(final PreferenceKey<Integer> key) {
		if (preferencesService != null) {
			return preferencesService.getInt(key.getQualifier(), key.getKey(), key.getDefaultValue(), null);
		} else {
			return key.getDefaultValue();	
		}
	}
	
}
