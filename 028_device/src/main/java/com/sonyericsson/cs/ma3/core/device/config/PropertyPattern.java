package com.sonyericsson.cs.ma3.core.device.config;

import java.util.regex.Pattern;

/**
 * This represents one mapping to a property by a certain regular expression.
 */
public class PropertyPattern {

    private final String key;
    private final Pattern pattern;

    private static final String label;
    static {
        label = decode("");
    }

    /**
     * Constructs a property class that holds the matching for a certain property
     *
     * @param key
     *            the key
     * @param regex
     *            the regex
     */
    public PropertyPattern(final String key, final String regex) {
        this.key = key;
        this.pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

    /**
     * Checks if is valid.
     *
     * @return true, if is valid
     */
    public boolean isValid() {
        return !(key == null || pattern == null);
    }

    /**
     * @return the key
     */
    public String getKey() {
        return this.key;
    }

    /**
     * @return the regex
     */
    public String getRegex() {
        return this.pattern.pattern();
    }

    /**
     * Matches.
     *
     * @param value
     *            the value
     * @return true, if successful
     */
    public boolean matches(final String value) {
        return pattern.matcher(value).find();
    }

    @Override
    public String toString() {
        return label + key + "" + pattern;
    }

    /**
     * Decodes an encoded string constant.
     *
     * @param value
     *            the encoded string
     * @return the decoded string
     */
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
