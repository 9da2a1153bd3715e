/*
 * Answers Java's authentication requests only when they come from a proxy. It then takes the user
 * name and password from the manager's credentials provider. A server request, a missing provider,
 * or missing or unusable credentials each give null.
 */
package com.sonyericsson.cs.proxy;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers proxy authentication requests with the credentials of the proxy service's credentials provider.
 */
class ProxyAuthenticator extends Authenticator {

    private final ProxyManager manager;

    ProxyAuthenticator(final ProxyManager manager) {
        this.manager = manager;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        if (getRequestorType() != RequestorType.PROXY) {
            return null;
        }
        // The provider is looked up again for each request.
        final CredentialsProvider provider = ProxyManager.getCredentialsOf(manager);
        if (provider == null) {
            return null;
        }
        final ProxyCredentials credentials = provider.getCredentials();
        if (credentials == null || !credentials.isUsable()) {
            return null;
        }
        return new PasswordAuthentication(credentials.getUsername(), credentials.getPassword());
    }
}
