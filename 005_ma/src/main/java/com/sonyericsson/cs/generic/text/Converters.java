package com.sonyericsson.cs.generic.text;

/**
 * Splitting of texts, as {@link StringTools}.
 */
public final class Converters {

    private Converters() {
    }

    /** See {@link StringTools#split(String, String)}. */
    public static String[] split(String text, String separator) {
        return StringTools.split(text, separator);
    }
}
