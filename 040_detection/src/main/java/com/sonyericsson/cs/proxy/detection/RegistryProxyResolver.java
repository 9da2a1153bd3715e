/*
 * Reads the current user's proxy settings from the Windows registry and returns at most one HTTP
 * proxy. findProxies reads an integer flag under a fixed key path and stops with an empty list
 * when the flag is 0 or unreadable. Otherwise it reads the proxy string under the same path,
 * narrows it with extractProxy and splits it with ProxyAddressParser into host and port.
 */
package com.sonyericsson.cs.proxy.detection;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.net.proxy.ProxyResolver;
import com.sonyericsson.cs.registry.WinRegistryEditor;
import com.sonyericsson.cs.registry.WinRegistryEditorFactory;
import com.sonyericsson.cs.registry.WinRegistryKey;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistryProxyResolver implements ProxyResolver {

    /**
     * Fixed texts from the static block. By use, 0 is a regex, 1 the resolver name, 3 and 5 value
     * names under key path 6, and 2 and 4 log messages.
     */
    private static final String[] strings;

    /**
     * Every lookup here runs under the current-user hive.
     */
    private static final WinRegistryKey registryRoot;

    private static Logger logger;

    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("")
        };
        logger = LoggerFactory.getLogger();
        registryRoot = WinRegistryKey.KEY_CURRENT_USER;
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
                    key = 65;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public List<Proxy> findProxies(URL targetUrl) {

        List<Proxy> proxies = new ArrayList();
        WinRegistryEditor registryEditor = WinRegistryEditorFactory.getRegistryEditor();

        // A value of -1 is treated as a read failure and logged, 0 means disabled, and any other
        // value goes on to read the proxy string.
        long enabled = registryEditor.getIntegerKeyVal(registryRoot, strings[6], strings[3]);
        if (enabled == -1) {
            logger.error(strings[4]);
            return proxies;
        } else if (enabled == 0) {
            return proxies;
        }

        String proxyString = registryEditor.getKeyVal(registryRoot, strings[6], strings[5]);

        String proxy = extractProxy(proxyString);

        // A null or empty proxy is only logged, so the list stays empty.
        if (proxy == null || proxy.equals("")) {
            logger.warn(strings[2] + proxy);
        } else {

            String[] proxyAndPort = ProxyAddressParser.parse(proxy);

            String host = proxyAndPort[0];
            String port = proxyAndPort[1];

            // Example: a port part of "8080" gives an address on port 8080. A non-numeric port
            // throws NumberFormatException out of findProxies.
            InetSocketAddress address = new InetSocketAddress(host, Integer.parseInt(port));
            proxies.add(new Proxy(Proxy.Type.HTTP, address));
        }

        return proxies;

    }

    /**
     * Returns null for null input. When the indexOf check passes, it returns capture group 1 of
     * the first match of the regex in strings[0], or null if nothing matches. Otherwise it returns
     * the input unchanged.
     */
    String extractProxy(String proxyString) {
        if (proxyString == null) {
            return null;
        }
        if (proxyString.indexOf("") != -1) {
            // The pattern is compiled on every call and must define group 1, or group(1) throws
            // IndexOutOfBoundsException.
            Pattern regex = Pattern.compile(strings[0]);
            Matcher matches = regex.matcher(proxyString);
            if (matches.find()) {
                return matches.group(1);
            } else {
                return null;
            }
        }
        return proxyString;
    }

}
