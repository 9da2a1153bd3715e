package com.sonyericsson.cs.ma3.errors;

import java.util.Hashtable;

/**
 * Collects problems found in the values of several properties, one message per property; a
 * second problem with the same property is appended to its message.
 */
public class PropertyException extends Exception {

    private static final long serialVersionUID = 1L;

    private final Hashtable<String, String> values = new Hashtable<String, String>();

    public PropertyException() {
    }

    public PropertyException(String message) {
        super(message);
    }

    public void appendValue(String key, String value) {
        String old = values.get(key);
        values.put(key, old == null ? value : old + "\n" + value);
    }

    public String getValue(String key) {
        return values.get(key);
    }

    /**
     * @return the number of properties with problems.
     */
    public int size() {
        return values.size();
    }
}
