package com.sonyericsson.cs.generic.text;

/**
 * Cleans texts read from a device.
 */
public final class StringCleaner {

    private StringCleaner() {
    }

    /**
     * Removes every control character (zero padding, line ends, ...) and the white space at both
     * ends. Null gives null.
     */
    public static String clean(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }
}
