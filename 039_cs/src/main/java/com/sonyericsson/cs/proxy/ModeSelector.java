package com.sonyericsson.cs.proxy;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Proxy selector of one configuration mode: it hands out its proxies for http, its fallback proxies for https
 * and leaves every other scheme to the default selector.
 */
class ModeSelector extends ProxySelector {

    private List<Proxy> proxies;
    private List<Proxy> fallbackProxies;
    private final ProxySelector defaultSelector;

    /**
     * @param proxies the proxies, used both for http and for https until fallback proxies are set
     * @param defaultSelector the selector for the other schemes, or null
     */
    ModeSelector(final List<Proxy> proxies, final ProxySelector defaultSelector) {
        this.proxies = proxies;
        this.fallbackProxies = proxies;
        this.defaultSelector = defaultSelector;
    }

    synchronized List<Proxy> getProxies() {
        return proxies;
    }

    synchronized void setProxies(final List<Proxy> proxies) {
        this.proxies = proxies;
    }

    synchronized List<Proxy> getFallbackProxies() {
        return fallbackProxies;
    }

    synchronized void setFallbackProxies(final List<Proxy> fallbackProxies) {
        this.fallbackProxies = fallbackProxies;
    }

    @Override
    public List<Proxy> select(final URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException("uri is null");
        }
        final String scheme = uri.getScheme();
        if (ProxyManager.httpProtocol().equalsIgnoreCase(scheme)) {
            return new ArrayList<Proxy>(getProxies());
        }
        if (ProxyManager.httpsProtocol().equalsIgnoreCase(scheme)) {
            return new ArrayList<Proxy>(getFallbackProxies());
        }
        if (defaultSelector != null) {
            return defaultSelector.select(uri);
        }
        final List<Proxy> direct = new ArrayList<Proxy>();
        direct.add(Proxy.NO_PROXY);
        return direct;
    }

    @Override
    public void connectFailed(final URI uri, final SocketAddress address, final IOException failure) {
        if (defaultSelector != null) {
            defaultSelector.connectFailed(uri, address, failure);
        }
    }
}
