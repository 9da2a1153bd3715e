package com.sonyericsson.cs.proxy;

import java.net.Proxy;
import java.net.URL;
import java.util.List;

/**
 * Interface that defines a method to set the proxy sources and a method
 * to resolve proxy configuration files.
 *
 * @see com.sonyericsson.cs.proxy.ProxyService
 */
public interface ProxyResolver {

    /**
     * Sets the given proxy source(s).
     *
     * @param sources The sources to use
     */
    void setSources(ProxySource... sources);

    /**
     * Retrieves the resource indicated by the specified URL and returns
     * a list of proxies for this resource.
     *
     * @param configurationFileUrl the URL to the proxy configuration resource to retrieve
     * @return the list of proxy(s) for the given proxy configuration file URL
     */
    List<Proxy> resolveProxies(URL configurationFileUrl);

}
