/*
 * Builds a process-wide logger name once, at class load, by XOR-decoding a stored string, and
 * builds a LogContext for that name; both are exposed as constants.
 */
package com.sonyericsson.cs.logging;

public class LogHolder {
    public static final String LOGGER_NAME;
    public static final LogContext LOGGER;

    static {
        LOGGER_NAME = decode("");
        LOGGER = new LogContext(LOGGER_NAME, true);
    }

    /** XORs each character with a rotating five-value key. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key repeats every five characters; for example, index 7 uses the key for 7 % 5 =
            // 2, which is 125.
            switch (i % 5) {
            case 0:
                key = 85;
                break;
            case 1:
                key = 67;
                break;
            case 2:
                key = 125;
                break;
            case 3:
                key = 58;
                break;
            default:
                key = 6;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
