package com.sonyericsson.cs.activator;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The bundle activator of this plug-in. It does nothing on start or stop.
 */
public class Activator implements BundleActivator {

    public static boolean started;

    /** {@inheritDoc} */
    @Override
    public void start(BundleContext context) throws Exception {
    }

    /** {@inheritDoc} */
    @Override
    public void stop(BundleContext context) throws Exception {
    }

}
