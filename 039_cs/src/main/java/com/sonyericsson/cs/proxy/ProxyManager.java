/*
 * Keeps the JVM-wide proxy selection for two protocols, TEXT[1] and TEXT[2], in one of three modes
 * (auto from PAC URLs, manual or direct) and writes each choice into a preferences node. The
 * constructor installs activeSelector as the default ProxySelector. start records the resolver
 * sources and PAC URLs, then applyPreferences replays the stored settings through setAutoMode,
 * setManualProxies and setDirectMode. Those setters copy lists from the auto, manual or direct
 * ModeSelector into activeSelector, the first protocol as primary proxies and the second as
 * fallback proxies, and then reinstall it. Every public method other than start throws
 * IllegalStateException until start has run.
 */
package com.sonyericsson.cs.proxy;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

import com.sonyericsson.cs.preferences.PreferenceKey;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ping.CallCounter;

/**
 * Implementation class for ProxyService.
 */
class ProxyManager implements ProxyService {

    /**
     * Encoded message, protocol and preference texts, decoded when the class is loaded.
     */
    private static final String[] TEXT = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    private IPreferencesService preferencesService;
    /**
     * Set once loadPacUrls has resolved the PAC URLs; later auto-mode calls reuse the resolved
     * lists unless a reload is forced.
     */
    private boolean initialized = false;
    /**
     * PAC URLs given to start; the protocol of each URL decides whether its resolved proxies
     * become primary or fallback proxies of autoSelector.
     */
    private URL[] urls;
    /**
     * Mode strings that applyPreferences compares the stored httpAutoConfig and httpsAutoConfig
     * values against.
     */
    static final String autoConfigValue = ProxyConfigMode.CONFIG_AUTO.toString();
    static final String manualConfigValue = ProxyConfigMode.CONFIG_MANUAL.toString();
    private static final IScopeContext configScope = new ConfigurationScope();

    /**
     * All eight keys share the qualifier TEXT[22] in configuration scope. The host defaults to
     * empty, so no manual proxy is built, the port to 8080, the mode to auto and the enabled flag
     * to true.
     */
    public static final PreferenceKey<String> httpHost = new PreferenceKey<String>(
            TEXT[22],
            TEXT[15],
            "", configScope);
    public static final PreferenceKey<Integer> httpPort = new PreferenceKey<Integer>(
            TEXT[22],
            TEXT[16],
            8080, configScope);
    public static final PreferenceKey<Boolean> httpAutoEnabled = new PreferenceKey<Boolean>(
            TEXT[22],
            TEXT[18],
            true, configScope);
    public static final PreferenceKey<String> httpAutoConfig = new PreferenceKey<String>(
            TEXT[22],
            TEXT[19],
            ProxyConfigMode.CONFIG_AUTO.toString(),
    configScope);

    public static final PreferenceKey<Boolean> httpsAutoEnabled = new PreferenceKey<Boolean>(
            TEXT[22],
            TEXT[21],
            true, configScope);
    public static final PreferenceKey<String> httpsHost = new PreferenceKey<String>(
            TEXT[22],
            TEXT[17],
            "", configScope);
    public static final PreferenceKey<Integer> httpsPort = new PreferenceKey<Integer>(
            TEXT[22],
            TEXT[20],
            8080, configScope);
    public static final PreferenceKey<String> httpsAutoConfig = new PreferenceKey<String>(
            TEXT[22],
            TEXT[14],
            ProxyConfigMode.CONFIG_AUTO.toString(),
    configScope);

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Current mode per protocol, null until a setter assigns it; getModeOf returns these, and a
     * null httpsMode counts as not auto in the setters' checks.
     */
    private ProxyConfigMode httpMode;
    private ProxyConfigMode httpsMode;
    /**
     * Reset to zero by the mode and credentials setters; other classes in the package read and
     * write it through getChangeCount and setChangeCount.
     */
    private int changeCount;

    private boolean started = false;
    private CredentialsProvider credentialsProvider;
    /**
     * The selector that was the JVM default before construction; it is passed to every
     * ModeSelector and is reinstalled while PAC URLs are resolved.
     */
    private ProxySelector defaultSelector;
    /**
     * directSelector is never changed here, so it keeps only NO_PROXY; the other selectors start
     * from the same list and are updated by the mode setters.
     */
    private ModeSelector directSelector;
    private ModeSelector autoSelector;
    private ModeSelector manualSelector;
    private ModeSelector activeSelector;
    private ProxyResolver proxyResolver;
    private Preferences preferences;

    /**
     * Creates an instance of this class.
     *
     * @param proxyResolver the proxy resolver to use
     * @param preferencesService the preferences service
     * @param preferences the preferences node
     * @throws IllegalArgumentException if the proxy resolver or the preferences service is null
     */
    public ProxyManager(ProxyResolver proxyResolver,
                        IPreferencesService preferencesService,
                        Preferences preferences) {
        if (preferencesService == null) {
            throw new IllegalArgumentException(TEXT[10]);
        }
        if (proxyResolver == null) {
            throw new IllegalArgumentException(TEXT[9]);
        }

        this.preferencesService = preferencesService;
        this.preferences = preferences;
        this.proxyResolver = proxyResolver;
        defaultSelector = ProxySelector.getDefault();
        // All four selectors start from this one-element list holding only Proxy.NO_PROXY.
        List<Proxy> direct = new ArrayList<Proxy>();
        direct.add(Proxy.NO_PROXY);
        directSelector = new ModeSelector(direct, defaultSelector);
        activeSelector = new ModeSelector(direct, defaultSelector);
        autoSelector = new ModeSelector(direct, defaultSelector);
        manualSelector = new ModeSelector(direct, defaultSelector);
        // activeSelector becomes the JVM-wide selector even before start; the setters later change
        // its lists and install it again.
        ProxySelector.setDefault(activeSelector);
        if (ProxyConfigMode.enabled) {
            CallCounter.count++;
        }
    }

    /**
     * @see com.sonyericsson.cs.proxy.ProxyService#start(ProxySource[], URL...)
     */
    @Override
    public void start(ProxySource[] sources, URL... pacUrls) {
        // Repeated calls are ignored, so the sources and PAC URLs from the first call stay in
        // force.
        if (started) {
            return;
        }

        // A null array is rejected; an empty one is accepted and leaves autoSelector with its
        // initial direct list.
        if (pacUrls == null) {
            throw new IllegalArgumentException(TEXT[12]);
        }

        proxyResolver.setSources(sources);
        urls = pacUrls;
        // started has to be true before applyPreferences runs, because every setter it calls goes
        // through ensureStarted.
        started = true;

        applyPreferences();
    }

    /**
     * @see com.sonyericsson.cs.proxy.ProxyService#getCredentialsProvider()
     */
    @Override
    public CredentialsProvider getCredentialsProvider() {

        ensureStarted();

        return credentialsProvider;
    }

    /**
     * @see com.sonyericsson.cs.proxy.ProxyService#setCredentialsProvider(CredentialsProvider)
     */
    @Override
    public void setCredentialsProvider(CredentialsProvider newCredentialsProvider) {

        ensureStarted();

        changeCount = 0;

        // Passing the current provider again returns without installing a new Authenticator, but
        // changeCount has still been reset.
        if (newCredentialsProvider == credentialsProvider) {

            return;
        }

        credentialsProvider = newCredentialsProvider;
        // A new ProxyAuthenticator becomes the JVM default Authenticator on each change of
        // provider, a change to null included.
        Authenticator.setDefault(new ProxyAuthenticator(this));
    }

    /**
     * @see com.sonyericsson.cs.proxy.ProxyService#setDirectMode(String)
     */
    @Override
    public void setDirectMode(String protocol) {

        ensureStarted();

        changeCount = 0;

        update: {
            // For TEXT[1] the primary list becomes direct. If the second protocol is in auto mode
            // its fallback list is made direct too, and only when ProxyConfigMode.enabled does
            // control fall through to the TEXT[2] check.
            if (TEXT[1].equalsIgnoreCase(protocol)) {

                httpMode = ProxyConfigMode.CONFIG_DIRECT;
                activeSelector.setProxies(directSelector.getProxies());

                // Direct mode is stored as the enabled flag false together with the mode string;
                // applyPreferences treats a false flag as direct.
                preferences.putBoolean(httpAutoEnabled.getKey(), false);
                preferences.put(httpAutoConfig.getKey(), httpMode.toString());

                if (httpsMode != ProxyConfigMode.CONFIG_AUTO) {
                    break update;
                }

                activeSelector.setFallbackProxies(directSelector.getProxies());
                if (!ProxyConfigMode.enabled) {
                    break update;
                }
            }

            // For TEXT[2] the fallback list is taken from directSelector's fallback proxies.
            if (TEXT[2].equalsIgnoreCase(protocol)) {

                httpsMode = ProxyConfigMode.CONFIG_DIRECT;
                activeSelector.setFallbackProxies(directSelector.getFallbackProxies());

                preferences.putBoolean(httpsAutoEnabled.getKey(), false);
                preferences.put(httpsAutoConfig.getKey(), httpsMode.toString());
            }
        }

        // Any other protocol changes no list but is still logged, and activeSelector is
        // reinstalled on every path.
        logger.log(TEXT[4] + protocol);
        ProxySelector.setDefault(activeSelector);
    }

    /**
     * @see com.sonyericsson.cs.proxy.ProxyService#setAutoMode(String)
     */
    @Override
    public void setAutoMode(String protocol) {

        ensureStarted();

        changeCount = 0;

        if (TEXT[1].equalsIgnoreCase(protocol)) {

            // PAC URLs are resolved only on the first auto request or when refreshAutoMode forces
            // it; afterwards the stored lists are copied.
            loadPacUrls(false);

            httpMode = ProxyConfigMode.CONFIG_AUTO;
            activeSelector.setProxies(autoSelector.getProxies());

            preferences.putBoolean(httpAutoEnabled.getKey(), true);
            preferences.put(httpAutoConfig.getKey(), httpMode.toString());

            logger.log(TEXT[13] + protocol
                       + autoSelector.getProxies().toString());

            // If the second protocol is not in auto mode its fallback list is left as it is and
            // the method ends here.
            if (httpsMode != ProxyConfigMode.CONFIG_AUTO) {
                ProxySelector.setDefault(activeSelector);
                return;
            }

            activeSelector.setFallbackProxies(autoSelector.getProxies());
            if (!ProxyConfigMode.enabled) {
                ProxySelector.setDefault(activeSelector);
                return;
            }
        }

        if (TEXT[2].equalsIgnoreCase(protocol)) {

            httpsMode = ProxyConfigMode.CONFIG_AUTO;
            // The fallback list is taken from activeSelector's current primary proxies, and the
            // same list then replaces the fallback list that loadPacUrls gave autoSelector.
            activeSelector.setFallbackProxies(activeSelector.getProxies());
            autoSelector.setFallbackProxies(activeSelector.getProxies());

            preferences.putBoolean(httpsAutoEnabled.getKey(), true);
            preferences.put(httpsAutoConfig.getKey(), httpsMode.toString());

            logger.log(TEXT[13] + protocol
                       + autoSelector.getFallbackProxies().toString());
        }
        // Reached for TEXT[2], for an unknown protocol, and for TEXT[1] when the fall-through
        // applies.
        ProxySelector.setDefault(activeSelector);
    }

    /**
     * @see com.sonyericsson.cs.proxy.ProxyService#refreshAutoMode(String)
     */
    @Override
    public void refreshAutoMode(String protocol) {

        ensureStarted();

        // The forced reload resolves every PAC URL again, so the loadPacUrls call inside
        // setAutoMode is skipped because initialized is already true.
        loadPacUrls(true);
        setAutoMode(protocol);
    }

    /**
     * @see com.sonyericsson.cs.proxy.ProxyService#setManualProxies(String, java.util.List)
     */
    @Override
    public void setManualProxies(String protocol, List<Proxy> proxies) {

        ensureStarted();

        if (proxies == null) {
            throw new IllegalArgumentException(TEXT[8]);
        }

        changeCount = 0;

        if (TEXT[1].equalsIgnoreCase(protocol)) {

            httpMode = ProxyConfigMode.CONFIG_MANUAL;

            manualSelector.setProxies(proxies);
            activeSelector.setProxies(manualSelector.getProxies());

            // The list must hold at least one proxy whose address is an InetSocketAddress, since
            // its host and port are written to preferences; only that first entry is stored.
            InetSocketAddress address = (InetSocketAddress) proxies.get(0).address();
            String host = address.getHostName();
            int port = address.getPort();

            // Manual mode keeps the enabled flag true, and applyPreferences tells it apart from
            // auto by the mode string alone.
            preferences.putBoolean(httpAutoEnabled.getKey(), true);
            preferences.put(httpAutoConfig.getKey(), httpMode.toString());

            preferences.put(httpHost.getKey(), host);
            preferences.putInt(httpPort.getKey(), port);

            logger.log(TEXT[7] + protocol
                       + manualSelector.getProxies().toString());

            // Same rule as in setAutoMode: the fallback list follows only while the second
            // protocol is in auto mode.
            if (httpsMode != ProxyConfigMode.CONFIG_AUTO) {
                ProxySelector.setDefault(activeSelector);
                return;
            }

            activeSelector.setFallbackProxies(manualSelector.getProxies());
            if (!ProxyConfigMode.enabled) {
                ProxySelector.setDefault(activeSelector);
                return;
            }
        }

        if (TEXT[2].equalsIgnoreCase(protocol)) {

            httpsMode = ProxyConfigMode.CONFIG_MANUAL;
            // For TEXT[2] the list becomes manualSelector's fallback proxies, which activeSelector
            // then takes as its own fallback list.
            manualSelector.setFallbackProxies(proxies);
            activeSelector.setFallbackProxies(manualSelector.getFallbackProxies());

            InetSocketAddress address = (InetSocketAddress) proxies.get(0).address();
            String host = address.getHostName();
            int port = address.getPort();

            preferences.putBoolean(httpsAutoEnabled.getKey(), true);
            preferences.put(httpsAutoConfig.getKey(), httpsMode.toString());

            preferences.put(httpsHost.getKey(), host);
            preferences.putInt(httpsPort.getKey(), port);

            logger.log(TEXT[7] + protocol
                       + manualSelector.getFallbackProxies().toString());
        }
        ProxySelector.setDefault(activeSelector);
    }

    /**
     * @see com.sonyericsson.cs.proxy.ProxyService#select(ProxyConfigMode, String)
     */
    @Override
    public List<Proxy> select(ProxyConfigMode mode,
                                                String protocol) {
        ensureStarted();

        if (protocol == null || protocol.length() == 0) {

            throw new IllegalArgumentException(TEXT[6]);
        }

        if (mode == null) {

            throw new IllegalArgumentException(TEXT[5]);
        }

        // TEXT[1] is matched case-sensitively here, unlike in the setters, and any other non-empty
        // protocol gets the mode's fallback list. For example, select(CONFIG_MANUAL, TEXT[2])
        // returns manualSelector's fallback proxies.
        if (protocol.equals(TEXT[1])) {

            return proxiesForMode(mode);
        }

        return fallbackProxiesForMode(mode);
    }

    /**
     * @param mode the configuration mode
     * @return a list of proxies for the given mode
     * @throws IllegalArgumentException if mode is not null and not one of the modes
     *             in the ProxyConfigMode enumeration
     */
    private List<Proxy> proxiesForMode(ProxyConfigMode mode) {

        // Switching on a null enum throws NullPointerException, which is why select rejects a null
        // mode before calling this.
        switch (mode) {

            case CONFIG_AUTO:
                return autoSelector.getProxies();
            case CONFIG_MANUAL:
                return manualSelector.getProxies();
            case CONFIG_DIRECT:
                return directSelector.getProxies();
            default:
                throw new IllegalArgumentException(TEXT[3] +
                                                   mode.toString());
        }
    }

    /**
     * @param mode the configuration mode
     * @return a list of fallback proxies for the given mode
     * @throws IllegalArgumentException if mode is not null and not one of the modes
     *             in the ProxyConfigMode enumeration
     */
    private List<Proxy> fallbackProxiesForMode(ProxyConfigMode mode) {

        switch (mode) {

            case CONFIG_AUTO:
                return autoSelector.getFallbackProxies();
            case CONFIG_MANUAL:
                return manualSelector.getFallbackProxies();
            case CONFIG_DIRECT:
                // Direct mode has no separate fallback list, so both lookups return
                // directSelector's NO_PROXY list.
                return directSelector.getProxies();
            default:
                throw new IllegalArgumentException(TEXT[3] +
                                                   mode.toString());
        }
    }

    /**
     * @see com.sonyericsson.cs.proxy.ProxyService#getModeOf(java.lang.String)
     */
    @Override
    public ProxyConfigMode getModeOf(String protocol) {

        ensureStarted();

        // A null protocol throws NullPointerException here. An unknown protocol returns null, and
        // so does a known protocol whose mode has not been set.
        if (protocol.equalsIgnoreCase(TEXT[1])) {

            return httpMode;
        }
        if (protocol.equalsIgnoreCase(TEXT[2])) {

            return httpsMode;
        }
        return null;
    }

    /**
     * Loads PAC resources using the current proxy resolver.
     */
    private void loadPacUrls(boolean forceReload) {

        if (!initialized || forceReload) {

            List<Proxy> proxies = new ArrayList<Proxy>();

            // The captured previous selector is the JVM default while resolving, so fetching PAC
            // resources does not pass through activeSelector; every path of setAutoMode reinstalls
            // activeSelector afterwards.
            ProxySelector.setDefault(defaultSelector);
            for (URL u : urls) {
                proxies = proxyResolver.resolveProxies(u);
                // An empty result becomes a single NO_PROXY entry, which is added to the list the
                // resolver returned, so that list has to be mutable.
                if (proxies.size() == 0) {
                    proxies.add(Proxy.NO_PROXY);
                }
                // The URL protocol routes the list: TEXT[1] to autoSelector's primary list,
                // TEXT[2] to its fallback list, and any other protocol is ignored. With two URLs
                // of one protocol, the later one wins.
                String protocol = u.getProtocol();
                if (TEXT[1].equals(protocol)) {
                    autoSelector.setProxies(proxies);
                }
                if (TEXT[2].equals(protocol)) {
                    autoSelector.setFallbackProxies(proxies);
                }
            }
            initialized = true;
        }
    }

    /**
     * Reads configuration preferences and updates the proxy settings accordingly.
     */
    private boolean applyPreferences() {

        boolean httpAuto = readBoolean(httpAutoEnabled);
        String httpMode = readString(httpAutoConfig);
        String host = readString(httpHost);

        List<Proxy> httpProxies = new ArrayList<Proxy>();

        // With the empty default host no manual list is built, and the port is read only when a
        // host is set.
        if (host.length() > 0) {

            int port = readInt(httpPort);

            InetSocketAddress address = new InetSocketAddress(host, port);
            httpProxies.add(new java.net.Proxy(
                                java.net.Proxy.Type.HTTP, address));
        }

        // Trace: with the flag true and the mode auto, setAutoMode runs and, unless
        // ProxyConfigMode.enabled, the block ends. Otherwise the manual branch is checked, then
        // setDirectMode. For example, with the flag true, mode manual and an empty host, the list
        // is empty and direct mode is applied, which also stores the flag as false.
        httpSettings: {
            if (httpAuto) {

                if (httpMode.equals(autoConfigValue)) {

                    setAutoMode(TEXT[1]);

                    if (!ProxyConfigMode.enabled) {

                        break httpSettings;
                    }
                }

                if (httpMode.equals(manualConfigValue) && !httpProxies.isEmpty()) {

                    setManualProxies(TEXT[1], httpProxies);

                    if (!ProxyConfigMode.enabled) {

                        break httpSettings;
                    }
                }
                setDirectMode(TEXT[1]);

                if (ProxyConfigMode.enabled) {

                    setDirectMode(TEXT[1]);
                }
            } else {

                setDirectMode(TEXT[1]);
            }
        }

        boolean httpsAuto = readBoolean(httpsAutoEnabled);
        String httpsMode = readString(httpsAutoConfig);

        // When a host is stored, the manual list for TEXT[2] is applied at once, before the mode
        // check, and httpProxies is reused to hold it.
        host = readString(httpsHost);
        if (host.length() > 0) {

            int port = readInt(httpsPort);

            httpProxies = new ArrayList<Proxy>();
            InetSocketAddress address = new InetSocketAddress(host, port);
            httpProxies.add(new java.net.Proxy(
                                java.net.Proxy.Type.HTTP, address));

            setManualProxies(TEXT[2], httpProxies);
        }

        // With the flag false only the final setDirectMode below runs; with it true the auto,
        // manual and direct steps follow the same pattern as for the first protocol, returning
        // early unless ProxyConfigMode.enabled.
        if (httpsAuto) {

            if (httpsMode.equals(autoConfigValue)) {

                setAutoMode(TEXT[2]);

                if (!ProxyConfigMode.enabled) {

                    return true;
                }
            }

            if (httpsMode.equals(manualConfigValue) && !httpProxies.isEmpty()) {

                setManualProxies(TEXT[2], httpProxies);

                if (!ProxyConfigMode.enabled) {

                    return true;
                }
            }
            setDirectMode(TEXT[2]);

            if (!ProxyConfigMode.enabled) {

                return true;
            }
        }

        setDirectMode(TEXT[2]);

        // Every path returns true, and start ignores the result.
        return true;
    }

    /**
     * @param setting the setting to read the value for
     * @return the value for the given setting
     */
    private boolean readBoolean(PreferenceKey<Boolean> setting) {

        // Reads through the preferences service under the key's qualifier, falling back to the
        // key's default; the null context array uses the service's default scope lookup order,
        // while the setters write to the node given to the constructor.
        return preferencesService.getBoolean(
                   setting.getQualifier(),
                   setting.getKey(),
                   setting.getDefaultValue(),
                   null
               );
    }

    /**
     * @param setting the setting to read the value for
     * @return the value for the given setting
     */
    private String readString(PreferenceKey<String> setting) {

        return preferencesService.getString(
                   setting.getQualifier(),
                   setting.getKey(),
                   setting.getDefaultValue(),
                   null
               );
    }

    /**
     * @param setting the setting to read the value for
     * @return the value for the given setting
     */
    private int readInt(PreferenceKey<Integer> setting) {

        return preferencesService.getInt(
                   setting.getQualifier(),
                   setting.getKey(),
                   setting.getDefaultValue(),
                   null
               );
    }

    /**
     * @see com.sonyericsson.cs.proxy.ProxyService#flushPreferences()
     */
    @Override
    public boolean flushPreferences() {

        ensureStarted();

        try {

            // Persists what the setters wrote to the node; a BackingStoreException is logged and
            // reported as false.
            preferences.flush();
            return true;
        } catch (BackingStoreException bse) {

            logger.log(TEXT[11] + bse.getMessage());
            return false;
        }
    }

    /**
     * @see com.sonyericsson.cs.proxy.ProxyService#getProxyResolver()
     */
    @Override
    public ProxyResolver getProxyResolver() {

        ensureStarted();

        return proxyResolver;
    }

    private void ensureStarted() {

        // Guards every public method except start, whose first call sets started.
        if (!started) {
            throw new IllegalStateException(TEXT[0]);
        }
    }

    /**
     * Static accessors let other classes in the package read and reset changeCount and read the
     * provider without a public method.
     */
    static int getChangeCount(ProxyManager instance) {
        return instance.changeCount;
    }

    static void setChangeCount(ProxyManager instance, int count) {
        instance.changeCount = count;
    }

    static CredentialsProvider getCredentialsOf(ProxyManager instance) {
        return instance.credentialsProvider;
    }

    /**
     * Expose the two protocol texts that the setters, select and getModeOf compare against.
     */
    static String httpProtocol() {
        return TEXT[1];
    }

    static String httpsProtocol() {
        return TEXT[2];
    }

    /**
     * Decodes an encoded text by XOR-ing each character with a repeating mask.
     */
    private static String decode(String encoded) {
        // XORs each char with the mask for its position, and interning the result means equal
        // decoded texts share one String instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ mask(index));
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        // The five mask values repeat with the index, so index 0 and index 5 both use 62.
        switch (index % 5) {
            case 0:
                return 62;
            case 1:
                return 66;
            case 2:
                return 1;
            case 3:
                return 122;
            default:
                return 87;
        }
    }
}
