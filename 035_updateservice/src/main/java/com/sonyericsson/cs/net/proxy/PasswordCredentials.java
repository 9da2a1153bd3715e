package com.sonyericsson.cs.net.proxy;

import com.sonyericsson.cs.proxy.ProxyCredentials;

/**
 * Proxy credentials the user typed: a user name and a password.
 */
public class PasswordCredentials implements ProxyCredentials {

    private final String username;
    private final char[] password;

    public PasswordCredentials(final String username, final String password) {
        this.username = username;
        this.password = password == null ? new char[0] : password.toCharArray();
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public char[] getPassword() {
        return password.clone();
    }

    /** Credentials without a user name cannot be used. */
    @Override
    public boolean isUsable() {
        return username != null && username.length() > 0;
    }
}
