/*
 * Loads the native library when the OSGi bundle starts; stopping the bundle does nothing, so the
 * library stays loaded.
 */
package com.sonyericsson.cs.winusbnative;

import com.sonyericsson.cs.generic.annotations.Keep;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@Keep
public class Activator implements BundleActivator {

    private static final String LIBRARY_NAME = "".intern();

    @Override
    public void start(BundleContext context) throws Exception {
        // This must run before any native method of WinUSBNativeImpl is called.
        System.loadLibrary(LIBRARY_NAME);
    }

    @Override
    public void stop(BundleContext context) throws Exception {

    }
}
