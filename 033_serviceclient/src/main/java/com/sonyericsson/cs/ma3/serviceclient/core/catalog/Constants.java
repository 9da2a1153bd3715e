/*
 * Holds two public string constants that the static initializer restores at class load using its
 * own decode routine. The class is abstract and has only static members, so it serves as a holder
 * and is not meant to be instantiated.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.catalog;

public abstract class Constants {
 
    public static final String firstValue;

    public static final String secondValue;
 
    static {
        firstValue = decode("");
        secondValue = decode("");
    }

    /** Restores a string constant masked with a repeating five-value XOR. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // Same scheme as the catalog's decoder but with the masks 57, 86, 53, 34, 108. For
            // example, index 6 gives 6 % 5 = 1, so mask 86.
            switch (index % 5) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

}
