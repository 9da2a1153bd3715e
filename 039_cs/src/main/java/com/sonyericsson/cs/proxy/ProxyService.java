package com.sonyericsson.cs.proxy;

import java.net.Proxy;
import java.net.URL;
import java.util.List;

/**
 * The proxy configuration of the application: per protocol direct, automatic or manual proxies, kept in the
 * preferences and applied to the JVM-wide proxy selector.
 */
public interface ProxyService {

    /**
     * Starts the service: sets the proxy sources, remembers the proxy configuration URLs and applies the stored
     * preferences.
     *
     * @param sources the proxy sources
     * @param pacUrls the URLs of the proxy configuration resources
     */
    void start(ProxySource[] sources, URL... pacUrls);

    /**
     * @return the provider asked for credentials when a proxy requires authentication
     */
    CredentialsProvider getCredentialsProvider();

    /**
     * @param credentialsProvider the provider asked for credentials when a proxy requires authentication
     */
    void setCredentialsProvider(CredentialsProvider credentialsProvider);

    /**
     * @param protocol the protocol that is to connect directly
     */
    void setDirectMode(String protocol);

    /**
     * @param protocol the protocol that is to use the proxies found from the configuration resources
     */
    void setAutoMode(String protocol);

    /**
     * Reloads the proxy configuration resources and sets the automatic mode.
     *
     * @param protocol the protocol
     */
    void refreshAutoMode(String protocol);

    /**
     * @param protocol the protocol that is to use the given proxies
     * @param proxies the proxies
     */
    void setManualProxies(String protocol, List<Proxy> proxies);

    /**
     * @param mode the configuration mode
     * @param protocol the protocol
     * @return the proxies of the mode for the protocol
     */
    List<Proxy> select(ProxyConfigMode mode, String protocol);

    /**
     * @param protocol the protocol
     * @return the current configuration mode of the protocol
     */
    ProxyConfigMode getModeOf(String protocol);

    /**
     * @return true if the preferences were written to their store
     */
    boolean flushPreferences();

    /**
     * @return the resolver used to find proxies from the configuration resources
     */
    ProxyResolver getProxyResolver();
}
