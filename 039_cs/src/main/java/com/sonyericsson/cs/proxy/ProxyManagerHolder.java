/*
 * Provides one lazily created ProxyService: getInstance makes the holder on its first call under
 * the class lock, and getProxyManager builds a ProxyManager on its first call. That manager gets a
 * ProxyEnvironment resolver, the platform preferences service and the child node rootNodeName of
 * the service's root node. Callers still have to call start on the returned service before its
 * other methods work.
 */
package com.sonyericsson.cs.proxy;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.osgi.service.prefs.Preferences;

/**
 * Lazy loader for the proxy service.
 */
public class ProxyManagerHolder {

    private static ProxyManagerHolder instance;
    private ProxyManager proxyManager = null;

    // CHECKSTYLE:OFF - STATIC_FINAL_VALIDATION
    private static final String rootNodeName = decode("");
    // CHECKSTYLE:ON - STATIC_FINAL_VALIDATION

    /**
     * Retrieve singleton.
     *
     * @return This singleton
     */
    public static synchronized ProxyManagerHolder getInstance() {
        if (instance == null) {
            instance = new ProxyManagerHolder();
        }
        return instance;
    }

    /**
     *
     * @return the proxy service.
     */
    public ProxyService getProxyManager() {
        // Created on the first request only, so later calls return the same manager and its single
        // JVM-wide selector.
        if (proxyManager == null) {
            IPreferencesService service = Platform.getPreferencesService();
            Preferences preferences = Platform.getPreferencesService().getRootNode().node(rootNodeName);
            proxyManager = new ProxyManager(
                new ProxyEnvironment(),
                service,
                preferences);
        }
        return proxyManager;
    }

    /**
     * Decodes an encoded text by XOR-ing each character with a repeating mask.
     */
    private static String decode(String encoded) {
        // Same XOR scheme as in ProxyManager, but with its own five-value mask cycling with the
        // index.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ mask(index));
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 6;
            case 1:
                return 113;
            case 2:
                return 17;
            case 3:
                return 117;
            default:
                return 48;
        }
    }

}
