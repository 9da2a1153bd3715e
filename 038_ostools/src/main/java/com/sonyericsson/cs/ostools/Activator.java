package com.sonyericsson.cs.ostools;

import com.sonyericsson.cs.generic.annotation.Keep;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The Activator loads the native library when the bundle starts.
 */
@Keep
public class Activator implements BundleActivator {
    private static final String libraryName = decode("");

    public static int testMode = 0;

    /*
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    public void start(final BundleContext context) throws Exception {
        System.loadLibrary(libraryName);
    }

    /*
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    public void stop(final BundleContext context) throws Exception {
    }

    /**
     * Decodes a string stored in encoded form.
     * @param encoded the encoded string
     * @return the decoded, interned string
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 5;
                break;
            case 1:
                key = 108;
                break;
            case 2:
                key = 52;
                break;
            case 3:
                key = 67;
                break;
            default:
                key = 127;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
