/*
 * Pairs a Locale with a display name, rejecting null for either, and exposes both through getters.
 * toString joins the locale code and the name with two stored separators. Those constants come
 * from the private decode, which reverses a per-character XOR.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

import java.util.Locale;

/**
 * A class representing a locales name. % The instances of this class are
 * immutable
 */
public class LocaleName {

    /**
     * These are decoded once at class load. Index 0 is the constructor's error text, and indexes 2
     * and 1 frame the toString output.
     */
    private static final String[] strings = new String[] {
            LocaleName.decode(""),
            LocaleName.decode(""), LocaleName.decode(""), };

    private final Locale locale;
    private final String name;

    /**
     * The constructor is package-private, so only this package creates instances. It fails fast,
     * so getLocale and getName never return null.
     */
    LocaleName(final Locale locale, final String name) {

        if (locale == null || name == null) {
            throw new IllegalArgumentException(LocaleName.strings[0]);
        }

        this.locale = locale;
        this.name = name;
    }

    public Locale getLocale() {

        return this.locale;
    }

    public String getName() {

        return this.name;
    }

    @Override
    public String toString() {

        final boolean savedFlag = USMessages.flag;
        // The result is strings[2] + locale code + strings[1] + name. For example, locale en_GB
        // with name English gives en_GB and English between those separators.
        String result = new StringBuilder(LocaleName.strings[2])
                .append(this.locale.toString()).append(LocaleName.strings[1])
                .append(this.name).toString();

        if (BasePanel.counter != 0) {
            USMessages.flag = !savedFlag;
        }

        return result;
    }

    /* Stored strings are XOR-scrambled with a five-value rotating key */
    private static String decode(final String encoded) {

        // Index 7 uses key 56 because 7 % 5 is 2. XOR with the same key restores the char, and
        // interning makes equal results share one instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 82;
                break;
            case 1:
                key = 9;
                break;
            case 2:
                key = 56;
                break;
            case 3:
                key = 21;
                break;
            default:
                key = 75;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
