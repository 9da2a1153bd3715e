package com.sonyericsson.cs.proxy;

import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves proxies by asking the proxy sources in turn; the first source that finds any proxies answers.
 */
class ProxyEnvironment implements ProxyResolver {

    private ProxySource[] sources = new ProxySource[0];

    @Override
    public synchronized void setSources(final ProxySource... sources) {
        this.sources = sources == null ? new ProxySource[0] : sources.clone();
    }

    @Override
    public synchronized List<Proxy> resolveProxies(final URL configurationFileUrl) {
        for (final ProxySource source : sources) {
            final List<Proxy> proxies = source.findProxies(configurationFileUrl);
            if (proxies != null && !proxies.isEmpty()) {
                return new ArrayList<Proxy>(proxies);
            }
        }
        return new ArrayList<Proxy>();
    }
}
