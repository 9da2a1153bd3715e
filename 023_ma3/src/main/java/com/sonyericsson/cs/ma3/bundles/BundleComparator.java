/*
 * Orders bundles by ascending start level, as read by BundleStarter from each bundle's headers, so
 * lower levels sort first.
 */
package com.sonyericsson.cs.ma3.bundles;

import java.util.Comparator;

import org.osgi.framework.Bundle;

/**
 * Compares bundles using their start levels.
 */
 class BundleComparator implements Comparator<Bundle> {
    @Override
    public int compare(final Bundle o1, final Bundle o2) {
        return BundleStarter.getStartLevel(o1) - BundleStarter.getStartLevel(o2);
    }

}
