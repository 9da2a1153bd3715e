/*
 * Loads a native library when the OSGi bundle starts. The library name and the failure message
 * come from a static array that decode fills during class initialization, so both exist before
 * start runs. If loading fails, start throws LibraryLoadException and the bundle does not start;
 * stop does nothing.
 */
package com.sonyericsson.cs.memstick;

import com.sonyericsson.cs.generic.annotation.KeepName;
import com.sonyericsson.cs.memstick.api.LibraryLoadException;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Loads the native system library when the bundle is started.
 */
@KeepName
public class Activator implements BundleActivator {

    public static int startCount = 0;

    private static final String[] strings = { decode(""), decode("") };

    /**
     * Restores a string that is stored in encoded form.
     *
     * @param encoded The encoded string.
     * @return The decoded string.
     */
    private static String decode(final String encoded) {
        // Each char is XORed with one of five keys, chosen by its index modulo 5, so the keys
        // repeat every five chars. intern lets equal results share one instance.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public void start(BundleContext context) throws Exception {
        try {
            System.loadLibrary(strings[0]);
        } catch (UnsatisfiedLinkError error) {
            // The UnsatisfiedLinkError is replaced by a checked exception that carries only the
            // message, not the error as cause.
            throw new LibraryLoadException(strings[1]);
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }
}
