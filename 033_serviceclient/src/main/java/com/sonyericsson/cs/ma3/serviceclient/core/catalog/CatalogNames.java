/*
 * Holds two shared name strings that subclasses inherit, built once at class initialization by a
 * private position-keyed XOR over stored characters.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.catalog;

/**
 * Base class holding shared name constants.
 */
public abstract class CatalogNames {
    public static final String keyFirst;
    public static final String keySecond;

    static {
        keySecond = decode("");
        keyFirst = decode("");
    }

    /**
     * Reverses the XOR encoding applied to the stored strings.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through five values by index modulo 5, so index 6 uses 55; XOR with
            // the same mask sequence is its own inverse.
            switch (i % 5) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 70;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }

}
