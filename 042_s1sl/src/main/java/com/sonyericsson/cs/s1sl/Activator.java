/*
 * Loads a native library with System.loadLibrary when the OSGi bundle starts; stopping the bundle
 * releases nothing.
 */
package com.sonyericsson.cs.s1sl;

import com.sonyericsson.cs.generic.annotation.DoNotObfuscate;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@DoNotObfuscate
public class Activator implements BundleActivator {
	private static String libraryName = "";

	public void start(BundleContext context) throws Exception {
		// If the library cannot be found or linked, loadLibrary throws an UnsatisfiedLinkError out
		// of start.
		System.loadLibrary(libraryName);
	}

	public void stop(BundleContext context) throws Exception {
	}

	public static int activationCount = 0;
}
