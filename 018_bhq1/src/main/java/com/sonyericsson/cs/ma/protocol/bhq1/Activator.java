/*
 * Loads two native libraries, named by the first two entries of libraryNames, when the OSGi
 * framework starts the bundle. On stop it logs the third entry as an error and then has the shared
 * ChannelSession release its native state.
 */
package com.sonyericsson.cs.ma.protocol.bhq1;

import com.sonyericsson.cs.generic.annotation.NoObfuscation;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.protocol.bhq1.internal.utils.ChannelSession;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * {@code BundleActivator} implementation, used to dynamically load the native libs.
 */
@NoObfuscation
public class Activator implements BundleActivator {
    private static final String[] libraryNames = {
        /*  0 */ "".intern(),
        /*  1 */ "".intern(),
        /*  2 */ "".intern()};
    private static Logger logger = LoggerFactory.getLogger();

    @Override
    public void start(BundleContext context) throws Exception {
        // The two libraries load in this fixed order. If either cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and start fails.
        System.loadLibrary(libraryNames[0]);
        System.loadLibrary(libraryNames[1]);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        logger.error(libraryNames[2]);
        ChannelSession.getInstance().cleanup();
    }
}
