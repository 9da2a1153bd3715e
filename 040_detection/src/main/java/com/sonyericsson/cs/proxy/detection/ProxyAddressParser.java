package com.sonyericsson.cs.proxy.detection;

/**
 * Splits a proxy address such as <code>host:port</code> or <code>http://host:port/</code> into host and port.
 */
final class ProxyAddressParser {

    /** The port of a proxy address that gives none (the proxy port the proxy service defaults to). */
    static final String DEFAULT_PORT = "8080";

    private ProxyAddressParser() {
    }

    /**
     * @param address the proxy address
     * @return the host and the port of the address
     */
    static String[] parse(final String address) {
        String value = address.trim();
        final int schemeEnd = value.indexOf("://");
        if (schemeEnd >= 0) {
            value = value.substring(schemeEnd + 3);
        }
        final int pathStart = value.indexOf('/');
        if (pathStart >= 0) {
            value = value.substring(0, pathStart);
        }
        final int portStart = value.lastIndexOf(':');
        if (portStart < 0) {
            return new String[] {value, DEFAULT_PORT};
        }
        return new String[] {value.substring(0, portStart), value.substring(portStart + 1)};
    }
}
