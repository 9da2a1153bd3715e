package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.preferences.PreferenceKey;
import com.sonyericsson.cs.preferences.PreferenceInitializer;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.scripting.storage.ConfigKeys;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ConfigFlags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.Preferences;

/**
 * This is the activator class of ServiceClient bundle. On start it logs the
 * configuration and applies the setting found in the properties file, on stop
 * it flushes the preferences and removes that setting from the properties file.
 */
public class ServiceClientActivator implements BundleActivator {

    private static Logger log;
    private static ServiceClientActivator instance;

    /**
     * Default constructor.
     */
    public ServiceClientActivator() {

        // Empty constructor
    }

    /**
     * This is called when the bundle is being started.
     * It logs the configuration and applies the setting of the properties file.
     *
     * @param bundleContext the framework context for the bundle.
     */
    @Override
    public void start(BundleContext bundleContext) {
        boolean flag = ErrorCodes2.flag;

        instance = this;

        // Attach loglisteners
        ActivatorLogListener logListener = new ActivatorLogListener(this);

        try {
            PreferenceInitializer.initialize(ConfigFlags.getFlags(), logListener);

            List configs = ConfigKeys.getConfigKeys();

            // Read the properties file
            try {
                PreferenceKey enabledKey = ConfigKeys.enabledKey;
                PreferenceKey<String> key = ConfigKeys.pathKey;

                Properties properties = new Properties();
                properties.load(new FileInputStream(propertiesPath));

                log.info(strings[4] +
                        properties.toString());

                String path = properties.getProperty(strings[0]);

                if (path != null) {

                    log.info(strings[2] + path);

                    // Init default config (in memory)
                    IScopeContext defaultScope = new DefaultScope();
                    Preferences node = defaultScope.getNode(enabledKey.getQualifier());
                    node.putBoolean(enabledKey.getKey(), true);
                    node.put(key.getKey(), path);

                    // Force enable in current config values as well
                    node = enabledKey.getScope().getNode(enabledKey.getQualifier());
                    node.putBoolean(enabledKey.getKey(), true);
                    node.put(key.getKey(), path);
                }
            } catch (FileNotFoundException e) {
                log.info(strings[1] +
                        e.getMessage());
            } catch (IOException e) {
                log.info(strings[1] +
                        e.getMessage());
            }

            PreferenceInitializer.initialize(configs, logListener);
            PreferenceInitializer.initialize(CacheSettings.getSettings(), logListener);
        } catch (IllegalArgumentException e) {
            log.info(strings[3] +
                    e.getMessage());
        } catch (IllegalAccessException e) {
            log.info(strings[3] +
                    e.getMessage());
        }

        SecsServiceTracker.getInstance().setBundleContext(bundleContext);

        // The shared flag is updated once start-up is done
        if (ResponseParser.toggle) {
            ErrorCodes2.flag = !flag;
        }
    }

    /**
     * This is called when the bundle is being stopped. It releases the service tracker,
     * flushes the preferences and removes the setting from the properties file.
     *
     * @param bundleContext the framework context for the bundle.
     * @throws Exception If any exception occurred during the closure of the bundle.
     */
    @Override
    public void stop(BundleContext bundleContext) throws Exception {
        boolean flag = ErrorCodes2.flag;

        SecsServiceTracker.getInstance().release(bundleContext);

        // Get scope and flush to disk
        Preferences node = ConfigKeys.enabledKey.getScope().getNode(ConfigKeys.enabledKey.getQualifier());
        node.flush();

        Properties properties = new Properties();
        properties.load(new FileInputStream(propertiesPath));
        properties.remove(strings[0]);
        properties.store(new FileOutputStream(new File(propertiesPath)), ""); //$NON-NLS-1$

        if (flag) {
            ResponseParser.toggle = !ResponseParser.toggle;
        }
    }

    /**
     * An object of ServiceClientActivator class is always a singleton.
     * This is used in order to get that object of activator class.
     *
     * @return a single instance of ServiceClientActivator object.
     */
    public static ServiceClientActivator getInstance() {
        return instance;
    }

    /**
     * Get the singleton Logger instance.
     *
     * @return a logger instance for this class.
     */
    static Logger getLogger() {
        return log;
    }

    private final static String propertiesPath;

    private static final String[] strings;

    static {
        String[] decrypted = new String[5];
        for (int i = 0; i < decrypted.length; i++) {
            String line = "";
            decrypted[i] = decodeString(decodeChars(line));
        }
        strings = decrypted;

        log = LoggerFactory.getLogger();

        StringBuilder b = new StringBuilder("").append(File.separator); //$NON-NLS-1$
        b.append(decodeString(decodeChars(""))).append(File.separator); //$NON-NLS-1$
        propertiesPath = b.append(decodeString(decodeChars(""))).toString(); //$NON-NLS-1$
    }

    private static char[] decodeChars(String ciphertext) {
        char[] ca = ciphertext.toCharArray();
        int length;

        // Only a single character is unmasked here; an empty text is returned as it is
        length = ca.length;
        if (length >= 2 || length == 0) {
            return ca;
        }

        ca[0] ^= 0x30;
        return ca;
    }

    private static String decodeString(char[] text) {
        char[] ca = text;
        int cablength = ca.length;
        int inc = 0;
        while (inc < cablength) {
            char c = ca[inc];
            char c2 = c;

            switch (inc % 5) {
                case 0: c2 ^= 0x72; break;
                case 1: c2 ^= 0x27; break;
                case 2: c2 ^= 0x64; break;
                case 3: c2 ^= 0x02; break;
                default: c2 ^= 0x30; break;
            }
            ca[inc] = c2;
            inc++;
        }
        return new String(ca).intern();
    }
}
