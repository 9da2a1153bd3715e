package com.sonyericsson.cs.generic.text;

/**
 * Cleans texts read from a device, as {@link StringCleaner}.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /** See {@link StringCleaner#clean(String)}. */
    public static String format(String text) {
        return StringCleaner.clean(text);
    }
}
