package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.serviceclient.core.settings.ConfigFlags;
import com.sonyericsson.cs.preferences.PreferenceKey;

import java.io.FileNotFoundException;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.Preferences;

/**
 * The bundle start: the settings' defaults are initialized in the running Equinox (their hidden,
 * empty names share one entry, so the first setting's default holds it), and the stop fails at
 * the hidden properties-file path.
 */
class ServiceClientActivatorTest {

    private static Preferences defaults(PreferenceKey<?> key) {
        return new DefaultScope().getNode(key.getQualifier());
    }

    @AfterEach
    void forgetSettings() throws Exception {
        defaults(ConfigFlags.enabled).remove(ConfigFlags.enabled.getKey());
        Preferences node = ConfigFlags.enabled.getScope().getNode(ConfigFlags.enabled.getQualifier());
        node.remove(ConfigFlags.enabled.getKey());
        node.flush();
    }

    @Test
    void startInitializesTheSettingsAndStopStopsAtTheHiddenPropertiesFile() throws Exception {
        BundleContext context = testsupport.Equinox.start();
        ServiceClientActivator activator = new ServiceClientActivator();

        activator.start(context);

        assertSame(activator, ServiceClientActivator.getInstance());
        assertEquals("true", defaults(ConfigFlags.enabled).get(ConfigFlags.enabled.getKey(), null));
        assertThrows(FileNotFoundException.class, () -> activator.stop(context));
    }
}
