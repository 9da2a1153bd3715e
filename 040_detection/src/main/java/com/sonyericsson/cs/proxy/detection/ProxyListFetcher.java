package com.sonyericsson.cs.proxy.detection;

import com.sonyericsson.cs.generic.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * Fetches a proxy auto-configuration (PAC) resource, runs its <code>FindProxyForURL</code> for a URL
 * and lists the proxies it gives (the <code>PROXY host:port</code> entries of its result), in order.
 */
class ProxyListFetcher {

    /** The time to wait for the resource, in milliseconds. */
    private static final int TIMEOUT = 5 * 1000;

    /** The helper functions a PAC script may call, after their published definitions. */
    private static final String PAC_FUNCTIONS = """
        function isPlainHostName(host) { return host.indexOf('.') < 0; }
        function dnsDomainIs(host, domain) {
            return host.length >= domain.length && host.substring(host.length - domain.length) == domain;
        }
        function localHostOrDomainIs(host, hostdom) {
            return host == hostdom || host.indexOf('.') < 0 && hostdom.indexOf(host + '.') == 0;
        }
        function dnsResolve(host) {
            try { return String(java.net.InetAddress.getByName(host).getHostAddress()); } catch (e) { return null; }
        }
        function isResolvable(host) { return dnsResolve(host) != null; }
        function myIpAddress() { return String(java.net.InetAddress.getLocalHost().getHostAddress()); }
        function dnsDomainLevels(host) { return host.split('.').length - 1; }
        function isInNet(host, pattern, mask) {
            var ip = dnsResolve(host), n = function (a) {
                return a.split('.').reduce(function (v, b) { return v * 256 + Number(b); }, 0);
            };
            return ip != null && (n(ip) & n(mask)) == (n(pattern) & n(mask));
        }
        function shExpMatch(str, exp) {
            return new RegExp('^' + exp.replace(/[.+^${}()|[\\]\\\\]/g, '\\\\$&').replace(/\\*/g, '.*')
                .replace(/\\?/g, '.') + '$').test(str);
        }
        function weekdayRange(wd1, wd2, gmt) {
            var days = 'SUNMONTUEWEDTHUFRISAT', d = new Date();
            if (wd2 == 'GMT') { wd2 = undefined; gmt = 'GMT'; }
            var day = gmt == 'GMT' ? d.getUTCDay() : d.getDay(), a = days.indexOf(wd1) / 3;
            var b = wd2 == undefined ? a : days.indexOf(wd2) / 3;
            return a <= b ? a <= day && day <= b : day >= a || day <= b;
        }
        """;

    /**
     * @param url the URL the proxies are looked up for; the PAC resource is the one DHCP names (WPAD)
     * @return the proxy addresses, or null if the PAC gives no proxy
     * @throws IOException if the resource could not be found or read
     */
    String[] fetch(final URL url) throws IOException {
        return fetch(new DhcpWpadLocator().discover(), url);
    }

    /**
     * @param location the location (URL) of the PAC resource
     * @param url the URL the proxies are looked up for
     * @return the proxy addresses, or null if the PAC gives no proxy
     * @throws IOException if the resource could not be read
     */
    String[] fetch(final String location, final URL url) throws IOException {
        final String script = read(new URL(location));
        final Context context = Context.enter();
        try {
            // Scripts see only the Java classes the helper functions use.
            context.setClassShutter(name -> name.startsWith("java.net.Inet") || name.equals("java.lang.String"));
            final Scriptable scope = context.initStandardObjects();
            context.evaluateString(scope, PAC_FUNCTIONS, "pac-functions", 1, null);
            context.evaluateString(scope, script, location, 1, null);
            final Function find = (Function) scope.get("FindProxyForURL", scope);
            final Object result = find.call(context, scope, scope, new Object[] {url.toExternalForm(), url.getHost()});
            final List<String> addresses = new ArrayList<String>();
            for (final String entry : Context.toString(result).split(";")) {
                final String[] words = entry.trim().split("\\s+");
                if (words.length == 2 && words[0].equals("PROXY")) {
                    addresses.add(words[1]);
                }
            }
            return addresses.isEmpty() ? null : addresses.toArray(new String[addresses.size()]);
        } finally {
            Context.exit();
        }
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
