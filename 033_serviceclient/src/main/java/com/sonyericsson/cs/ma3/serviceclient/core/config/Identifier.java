/*
 * Wraps a non-null string value. Its error message and the prefix shown by toString come from a
 * two-entry table built when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

public class Identifier {
    
    private final String value;
    
    private static final String[] strings;
    static {
        // Decodes the string table.
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        // Uses the same per-character scheme as the other tables: character i is XORed with the
        // key chosen by i % 5.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 56;
                        break;
                    default:
                        key = 75;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }
    
    /**
     * Constructor
     * 
     * @param value
     *            The value of the identifier
     * @throws IllegalArgumentException
     *             if value is null
     */
    public Identifier(String value) {
        // Null is rejected here, so getValue never returns null; an empty string is still
        // accepted.
        if (value == null) {
            throw new IllegalArgumentException(strings[1]);
        }
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The result is table entry 0 followed directly by the value, with nothing between them.
        return strings[0] + value;
    }
    
}
