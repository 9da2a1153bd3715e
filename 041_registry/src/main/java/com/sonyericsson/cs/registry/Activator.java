/*
 * Loads a native library when the OSGi bundle starts. The library name is computed once in the
 * static initializer by XOR-ing each character of a string with a key that repeats every five
 * positions.
 */
package com.sonyericsson.cs.registry;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/*
 * Activator for the Registry bundle
 */
@com.sonyericsson.cs.generic.annotations.Keep
public class Activator implements BundleActivator {
    private static final String libraryName;

    /* Decodes the name of the native library. */
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // The first pass XORs only when length is 1. Otherwise the first iteration just sets
        // decodeFirst, and an empty array exits at once without any XOR.
        boolean decodeFirst = length == 1;
        while (true) {
            if (decodeFirst) {
                int key;
                // The key cycles on index % 5, so indexes 0 and 5 both use 29, and indexes 1 and 6
                // both use 41.
                switch (index % 5) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 78;
                        break;
                    default:
                        key = 98;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            // The loop ends after every character is processed, assigning the final field exactly
            // once.
            if (length <= index) {
                libraryName = new String(chars).intern();
                break;
            }
            decodeFirst = true;
        }
    }

    public void start(BundleContext bundleContext) throws Exception {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError out of
        // start.
        System.loadLibrary(libraryName);
    }

    public void stop(BundleContext bundleContext) throws Exception {
    }
}
