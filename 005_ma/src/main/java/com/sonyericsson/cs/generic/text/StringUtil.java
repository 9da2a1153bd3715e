package com.sonyericsson.cs.generic.text;

/**
 * Text helpers: splitting, cleaning and bytes to text.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** See {@link StringTools#split(String, String)}. */
    public static String[] split(String text, String separator) {
        return StringTools.split(text, separator);
    }

    /** See {@link StringCleaner#clean(String)}. */
    public static String convert(String text) {
        return StringCleaner.clean(text);
    }

    /** See {@link TextCodec#toText(byte[])}. */
    public static String toText(byte[] data) {
        return TextCodec.toText(data);
    }
}
