package com.sonyericsson.cs.logging.log4jExtension;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

import com.sonyericsson.cs.common.preferences.Preference;

/**
 * Preference retriever delegating to Platform-Preferences if available, otherwise using defaults.
 */
final class PlatformPreferenceResolver implements PropertyEngine {
	private static final IPreferencesService preferencesService = Platform.getPreferencesService();

	@Override
	public boolean getBoolean(final Preference<Boolean> value) {
		if (preferencesService != null) {
			return preferencesService.getBoolean(value.getQualifier(), value.getKey(), value.getDefaultValue(), null);
		} else {
			return value.getDefaultValue();	
		}
	}

	@Override
	public String getString(final Preference<String> value) {
		if (preferencesService != null) {
			return preferencesService.getString(value.getQualifier(), value.getKey(), value.getDefaultValue(), null);
		} else {
			return value.getDefaultValue();	
		}
	}

	@Override
	public int getInt(final Preference<Integer> value) {
		if (preferencesService != null) {
			return preferencesService.getInt(value.getQualifier(), value.getKey(), value.getDefaultValue(), null);
		} else {
			return value.getDefaultValue();	
		}
	}
	
}
