package com.sonyericsson.cs.net.proxy;

import com.sonyericsson.cs.proxy.ProxySource;

import java.net.Proxy;
import java.net.URL;
import java.util.List;

/**
 * A place proxies are found in (a proxy auto-configuration resource, a configuration file, the system settings).
 * Every resolver is a proxy source of the proxy service, known there by its name.
 */
public interface ProxyResolver extends ProxySource {

    /**
     * @return the name of the resolver
     */
    String getName();

    /**
     * @param url the URL of the proxy configuration resource
     * @return the proxies found, an empty list if none
     */
    @Override
    List<Proxy> findProxies(URL url);

    @Override
    default String getSourceName() {
        return getName();
    }
}
