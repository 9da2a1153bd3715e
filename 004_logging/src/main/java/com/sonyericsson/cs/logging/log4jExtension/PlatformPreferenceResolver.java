package com.sonyericsson.cs.logging.log4jExtension;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

import com.sonyericsson.cs.preferences.PreferenceKey;

/**
 * Preference retriever delegating to Platform-Preferences if available, otherwise using defaults.
 */
final class PlatformPreferenceResolver implements PropertyEngine {
	private static final IPreferencesService preferencesService = Platform.getPreferencesService();

	@Override
	public boolean getBoolean(final PreferenceKey<Boolean> value) {
		if (preferencesService != null) {
			return preferencesService.getBoolean(value.getQualifier(), value.getKey(), value.getDefaultValue(), null);
		} else {
			return value.getDefaultValue();	
		}
	}

	@Override
	public String getString(final PreferenceKey<String> value) {
		if (preferencesService != null) {
			return preferencesService.getString(value.getQualifier(), value.getKey(), value.getDefaultValue(), null);
		} else {
			return value.getDefaultValue();	
		}
	}

	@Override
	public int getInt(final PreferenceKey<Integer> value) {
		if (preferencesService != null) {
			return preferencesService.getInt(value.getQualifier(), value.getKey(), value.getDefaultValue(), null);
		} else {
			return value.getDefaultValue();	
		}
	}
	
}
