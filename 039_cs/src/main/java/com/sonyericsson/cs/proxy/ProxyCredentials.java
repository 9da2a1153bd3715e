package com.sonyericsson.cs.proxy;

/**
* Interface that must be implemented to supply credentials needed when a proxy requires authentication.
*
* @see com.sonyericsson.cs.proxy.CredentialsProvider
*/
public interface ProxyCredentials {
    /**
     * @return the username for this proxy credentials
     */
    String getUsername();

    /**
     * @return the password for this proxy credentials
     */
    char[] getPassword();

    /**
     * Checks if the supplied credentials can be used.
     *
     * @return true if the credentials are usable, false otherwise
     */
    boolean isUsable();
}
