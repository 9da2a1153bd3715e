package com.sonyericsson.cs.generic.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Splitting and cleaning of texts.
 */
public final class StringTools {

    private StringTools() {
    }

    /**
     * Splits the text at every occurrence of the separator, taken literally. Empty fields, also at
     * the ends, are kept, so {@code "a,,b,"} gives four fields. An empty separator gives the whole
     * text as the one field.
     */
    public static String[] split(String text, String separator) {
        if (separator.isEmpty()) {
            return new String[] { text };
        }
        List<String> fields = new ArrayList<>();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            fields.add(text.substring(start, at));
            start = at + separator.length();
        }
        fields.add(text.substring(start));
        return fields.toArray(new String[0]);
    }

    /** See {@link StringCleaner#clean(String)}. */
    public static String normalize(String text) {
        return StringCleaner.clean(text);
    }
}
