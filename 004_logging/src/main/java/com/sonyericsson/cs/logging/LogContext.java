package com.sonyericsson.cs.logging;

import java.util.HashMap;

/**
 * A context with values to use when formatting log lines
 */
@SuppressWarnings("nls")
public class LogContext {
    public static boolean debug;

    private HashMap<String, String>values = new HashMap<String, String>();
    private boolean single = false;

    /**
     * Create a single instance context
     * 
     * @param key The key
     * @param single Set to true to only keep one context value.
     */
    public LogContext(String key, boolean single) {
        this.single = single;
        values.put(key, null);
    }

    /**
     * Create a context
     * 
     * @param key The key
     */
    public LogContext(String key) {
        this.single = false;
        values.put(key, null);
    }

    private LogContext(String key, String value) {
        values.put(key, value);
        this.single = true;
    }

    private LogContext(HashMap<String, String> values) {
        this.single = false;
        this.values = values;
    }

    /**
     * Merge this context with another context. This context is assumed to be
     * the default context. If the other context is null, then this one is returned.
     * 
     * @param other The context to merge
     * @return The merged context, or this if the other one is null.
     */
    public LogContext merge(LogContext other) {
        if (other != null) {
            HashMap<String, String> newValues = new HashMap<String, String>();
            newValues.putAll(this.values);
            newValues.putAll(other.values);
            return new LogContext(newValues);
        } else {
            return this;
        }
    }

    /**
     * Apply a value to a single instance context. If this is not a single instance
     * context, or with too many values, then the same context is returned, but
     * if it is a single value context, a new single value context is returned.
     * 
     * @param value The value to apply
     * @return This or a new context
     */
    public LogContext withValue(String value) {
        if (values.size() == 1 && this.single) {
            String[] keys = new String[0];

            keys = values.keySet().toArray(keys);

            return new LogContext(keys[0], value);
        } else {
            return this;
        }
    }

    /**
     * Get the values of this context as a map, with a copy of the values.
     * 
     * @return The copy
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> copy = new HashMap<String, Object>();
        copy.putAll(this.values);
        return copy;
    }
}
