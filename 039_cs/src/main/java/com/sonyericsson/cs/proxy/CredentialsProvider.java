package com.sonyericsson.cs.proxy;

/**
 * Interface that must be implemented to allow the ProxyService to retrieve
 * credentials when a proxy requires authentication.
 *
 * @see com.sonyericsson.cs.proxy.ProxyService#setCredentialsProvider(CredentialsProvider)
 */
public interface CredentialsProvider {

    /**
     * @return the credentials to use for authentication with the proxy
     */
    ProxyCredentials getCredentials();
}
