/*
 * Writes a configuration-scope string preference and reads it back, after checking that an unset
 * key yields its default; Equinox is started first so the scope is available.
 */
package com.sonyericsson.cs.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.junit.jupiter.api.Test;

class PreferencesTest {
    @Test
    void writtenValueReadsBack() throws Exception {
        testsupport.Equinox.start();
        PreferenceKey<String> key = new PreferenceKey<>("test.qualifier", "name", "default", ConfigurationScope.INSTANCE);
        assertEquals("default", PreferenceReader.getString(key));
        PreferenceWriter.setString(key, "written");
        assertEquals("written", PreferenceReader.getString(key));
    }
}
