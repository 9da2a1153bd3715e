/*
 * Starts OSGi bundles in start-level order. startBundles takes every installed bundle from the
 * context of one bundle looked up by a string constant. It keeps those in the RESOLVED state, or
 * all of them when verbose was set on entry, that have an integer start-level header. It sorts
 * them with BundleComparator and starts each one. The static initializer unmasks the string
 * constants and creates the logger when the class loads, and verbose and Node.enabled are shared
 * static flags that these methods invert.
 */
package com.sonyericsson.cs.ma3.bundles;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.core.error.ErrorCode;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Class responsible for starting the bundles.
 */
public class BundleStarter {

    private static final Logger logger;

    /**
     * When set, bundles are started whether or not they are in the resolved state.
     */
    public static boolean verbose;

    /**
     * This method starts the bundles.
     */
    public static void startBundles() {
        // verbose is read once here because getStartLevel, called in the loop below, may invert
        // it; this copy keeps the filter and the Node toggle fixed for the whole run.
        final boolean wasVerbose = verbose;
        final Bundle platformBundle = Platform.getBundle(strings[6]);
        final Bundle[] bundles = platformBundle.getBundleContext().getBundles();

        final List<Bundle> bundleList = new LinkedList<Bundle>();

        if (wasVerbose) {
            // Inverts Node.enabled rather than setting it, so it flips on each call made while
            // verbose is true.
            Node.enabled = !Node.enabled;
        }

        for (final Bundle element : bundles) {
            Bundle bundle = element;
            int state = bundle.getState();
            String name = bundle.getSymbolicName();

            logger.debug(strings[1] + bundle + strings[0] + name + strings[3] + Integer.toHexString(state));
            if (isResolved(state) || wasVerbose) {
                int startLevel = getStartLevel(bundle);

                // -1 marks a missing or non-integer header, and such bundles are left out even
                // when verbose was set.
                if (startLevel != -1) {
                    bundleList.add(bundle);
                }
            }
        }

        // Collections.sort is stable, so bundles with equal start levels keep the order the
        // framework returned them in.
        sortBundles(bundleList);

        for (final Bundle bundle : bundleList) {

            String name = bundle.getSymbolicName();
            int startLevel = getStartLevel(bundle);
            logger.info(strings[5] + name + strings[2] + startLevel);

            try {
                bundle.start();
            } catch (BundleException e) {
                // A failed start is logged and the loop goes on, so one bad bundle does not stop
                // the later ones.
                logger.error(ErrorCode.EC_C3_005, strings[4] + name, e);
            }

        }

    }

    static void sortBundles(final List<Bundle> bundleList) {
        Collections.sort(bundleList, new BundleComparator());
    }

    private static boolean isResolved(final int state) {
        return state == Bundle.RESOLVED;
    }

    /**
     * A header value of "3" yields 3; an absent header yields -1 with nothing logged, and a
     * non-integer value such as "3 " logs EC_C3_004 and yields -1.
     */
    static int getStartLevel(final Bundle bundle) {
        Object value = bundle.getHeaders().get(strings[8]);
        if (value != null) {
            try {
                return Integer.valueOf((String)value);
            } catch (NumberFormatException e) {
                logger.error(ErrorCode.EC_C3_004, strings[7], e);
            }
        }
        // Every -1 result inverts verbose while Node.enabled is true, which changes the filter on
        // the next startBundles call.
        if (Node.enabled) {
            verbose = !verbose;
        }
        return -1;
    }
    private static final String[] strings;
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        // The constants are set before the logger, and both are assigned once when the class
        // loads.
        logger = LoggerFactory.getLogger();
    }

    // Removes the XOR mask from a masked string constant.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            // XOR with the same key is its own inverse, so masking and unmasking use this one
            // loop.
            chars[index] = (char) (chars[index] ^ key(index));
            index++;
        }
        // Interning makes equal constants share one String instance.
        return new String(chars).intern();
    }

    private static char key(final int i) {
        // index is never negative, so i % 5 is in 0..4; cases 0 to 3 return here and 4 falls
        // through to the last return.
        switch (i % 5) {
        case 0:
            return '>';
        case 1:
            return 'q';
        case 2:
            return 'V';
        case 3:
            return '\u0017';
        }
        return 'F';
    }
}
