/*
 * Resolves proxies for a URL by asking ProxyListFetcher for proxy address strings and turning each
 * one into an HTTP Proxy. An IOException is logged and does not propagate, so callers always get a
 * list.
 */
package com.sonyericsson.cs.proxy.detection;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.net.proxy.ProxyResolver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PacProxyResolver implements ProxyResolver {

    /**
     * Fixed texts set once by the static block. By use, index 0 is the resolver name, 1 the prefix
     * of the error log and 2 the warning logged when no addresses come back.
     */
    private static final String[] strings;

    private static Logger logger;

    static {
        strings = new String[] { decode(""), decode(""), decode("") };
        logger = LoggerFactory.getLogger();
    }

    /**
     * XORs each char with one of five keys cycling by index modulo 5 and interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getName() {
        return strings[0];
    }

    @Override
    public List<Proxy> findProxies(URL url) {

        ProxyListFetcher fetcher = new ProxyListFetcher();

        List<Proxy> proxies = new ArrayList();
        try {
            String[] addresses = fetcher.fetch(url);
            if (addresses == null) {
                logger.warn(strings[2]);
            } else {
                for (int i = 0; i < addresses.length; i++) {
                    // Each entry is split into host and port. Integer.parseInt throws an uncaught
                    // NumberFormatException on a non-numeric port, and the InetSocketAddress
                    // constructor tries to resolve the host, leaving it unresolved instead of
                    // throwing when that fails.
                    String[] proxyAndPort = ProxyAddressParser.parse(addresses[i]);
                    InetSocketAddress address = new InetSocketAddress(proxyAndPort[0], Integer.parseInt(proxyAndPort[1]));
                    proxies.add(new Proxy(Proxy.Type.HTTP, address));
                }
            }
        } catch (IOException e) {
            logger.error(strings[1] + e.getMessage());
        }

        return proxies;

    }

}
