package com.sonyericsson.cs.proxy.detection;

import com.sonyericsson.cs.generic.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a proxy auto-configuration (PAC) resource and lists the proxies it names
 * (the <code>PROXY host:port</code> entries of its results), in the order they appear.
 */
class ProxyListFetcher {

    /** The time to wait for the resource, in milliseconds. */
    private static final int TIMEOUT = 5 * 1000;

    private static final Pattern PROXY_ENTRY = Pattern.compile("\\bPROXY\\s+([^\\s;\"']+)");

    /**
     * @param url the URL of the PAC resource
     * @return the proxy addresses, or null if the resource names no proxy
     * @throws IOException if the resource could not be read
     */
    String[] fetch(final URL url) throws IOException {
        return fetch(url.toExternalForm(), url);
    }

    /**
     * @param location the location (URL) of the PAC resource
     * @param url the URL the proxies are looked up for (the PAC conditions are not evaluated: every proxy it names is listed)
     * @return the proxy addresses, or null if the resource names no proxy
     * @throws IOException if the resource could not be read
     */
    String[] fetch(final String location, final URL url) throws IOException {
        final Set<String> addresses = new LinkedHashSet<String>();
        final Matcher matcher = PROXY_ENTRY.matcher(read(new URL(location)));
        while (matcher.find()) {
            addresses.add(matcher.group(1));
        }
        return addresses.isEmpty() ? null : addresses.toArray(new String[addresses.size()]);
    }

    private static String read(final URL location) throws IOException {
        final URLConnection connection = location.openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        final InputStream in = connection.getInputStream();
        try {
            final ByteArrayOutputStream content = new ByteArrayOutputStream();
            StreamUtils.copy(in, content, 4096, false);
            return new String(content.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
