package com.sonyericsson.cs.proxy.detection;

/**
 * Switches of the proxy detection.
 */
final class ProxyFlags {

    static boolean enabled;

    private ProxyFlags() {
    }
}
