/*
 * Holds two shared name strings, built once at class initialization by a private position-keyed
 * XOR over stored characters, plus a public mutable static switch.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.catalog;

/**
 * Base class holding shared name constants and a shared flag.
 */
public abstract class CatalogFlags {
    public static final String keySecond;
    public static final String keyFirst;
    public static boolean enabled;

    static {
        keyFirst = decode("");
        keySecond = decode("");
    }

    /**
     * Reverses the XOR encoding applied to the stored strings.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with one of five masks chosen by its index modulo 5, so index 7
        // uses mask 63; applying the same masks twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
