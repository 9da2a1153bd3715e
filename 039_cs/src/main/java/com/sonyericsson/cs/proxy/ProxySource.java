package com.sonyericsson.cs.proxy;

import java.net.Proxy;
import java.net.URL;
import java.util.List;

/**
 * The interface that proxy sources must implement.
 */
public interface ProxySource {

    /**
     * @return The source name.
     */
    String getSourceName();

    /**
     * Finds proxies for the given configuration file URL.
     *
     * @param configurationFileUrl the URL to the proxy configuration file
     * @return a list of proxies for the given proxy configuration file URL
     */
    List<Proxy> findProxies(URL configurationFileUrl);

}
