/*
 * Checks that bundles are sorted by the start level read from their headers, and that a header
 * value that is not a number gives a start level of -1. The bundles are fake Bundle objects built
 * as dynamic proxies.
 */
package com.sonyericsson.cs.ma3.bundles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.List;

import org.osgi.framework.Bundle;
import org.junit.jupiter.api.Test;

/**
 * Bundles ordered by their start level header (the header name is hidden, so the fake bundles
 * answer any header with their level).
 */
class BundleStarterTest {

    /**
     * Builds a Bundle proxy for a level. Its getHeaders returns a dictionary that answers every
     * key with the level, and getSymbolicName and toString both return the level, so the sorted
     * order can be read back by name. Every other Bundle method returns null.
     */
    private static Bundle bundle(final String level) {
        final Dictionary<String, String> headers = new Dictionary<String, String>() {
            public int size() { return 1; }
            public boolean isEmpty() { return false; }
            // keys and elements return null, so the dictionary cannot be enumerated; only get
            // gives a real answer.
            public Enumeration<String> keys() { return null; }
            public Enumeration<String> elements() { return null; }
            public String get(Object key) { return level; }
            public String put(String key, String value) { return null; }
            public String remove(Object key) { return null; }
        };
        return (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] {Bundle.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getHeaders")) {
                        return headers;
                    }
                    if (method.getName().equals("getSymbolicName") || method.getName().equals("toString")) {
                        return level;
                    }
                    return null;
                });
    }

    @Test
    void sortsBundlesByStartLevel() {
        List<Bundle> bundles = new ArrayList<Bundle>();
        bundles.add(bundle("3"));
        bundles.add(bundle("1"));
        bundles.add(bundle("2"));
        // Sorts the list in place: 3, 1, 2 must become 1, 2, 3. The checks look only at the first
        // and last positions.
        BundleStarter.sortBundles(bundles);
        assertEquals("1", bundles.get(0).getSymbolicName());
        assertEquals("3", bundles.get(2).getSymbolicName());
        // "early" is not a number, so getStartLevel falls back to -1.
        assertEquals(-1, BundleStarter.getStartLevel(bundle("early")));
    }
}
