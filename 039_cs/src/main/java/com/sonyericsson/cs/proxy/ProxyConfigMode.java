package com.sonyericsson.cs.proxy;

/**
 * How the proxies for a protocol are configured.
 */
public enum ProxyConfigMode {
    /** Proxies found automatically from the proxy configuration (PAC) resources. */
    CONFIG_AUTO,
    /** Proxies given by the user. */
    CONFIG_MANUAL,
    /** No proxy: connections go directly. */
    CONFIG_DIRECT;

    public static boolean enabled;
}
