/*
 * Stores string parameters in a Hashtable together with a Scope. Subclasses say which keys are
 * allowed (checkKey), how one entry is checked (applyEntry), how the whole set is checked (store)
 * and which values a key accepts (keysFor). parse splits a line on unescaped separators, checks
 * each key and value, retries deferred entries, runs store and then reports the collected property
 * errors. The static split, escape, unescape and indexOfUnescaped helpers share the backslash
 * escape rule.
 */
package com.sonyericsson.cs.ma3.data.rows;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.errors.PropertyException;
import com.sonyericsson.cs.ma3.expression.Scope;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class ParamSet
{    
    public static final char escapeChar = '\\';
    public static final String assignSeparator = "";
    public static final String entrySeparator = "";
    public static final String trailerMarker = "";
    public static final int maxValueLength = 100;
    public static final String defaultValue;
    public static final String prefixMarker = "";
    public static final String suffixMarker = "";
    public static final String nullMarker = "";
    public static final String firstKey;
    public static final String secondKey;
    public static final String thirdKey;
    /**
     * A Hashtable accepts no null key or value, which is why putValue filters out nulls.
     */
    protected Hashtable<String, String> values;
    protected Scope context;
    
    static {
    	defaultValue = "";
    	firstKey = "";
    	secondKey = "";
    	thirdKey = "";
    }
    
    /**
     * Static, so one setting is shared by every instance; PairParams.applyEntry reads it.
     */
    public static boolean debugFlag;
    
    public ParamSet() {
        this.values = new Hashtable<String, String>();
    }
    
    /**
     * initialValues must not be null; when a parameter name repeats, the later value wins.
     */
    public ParamSet(final DataScriptRowParamValue[] initialValues) {

        this.values = new Hashtable<String, String>();
        for (int i = 0; i < initialValues.length; ++i) {
            this.putValue(initialValues[i].aParamName, initialValues[i].aParamValue);
        }
    }
    
    public final String serialize() {

        final StringBuilder sb;
        sb = new StringBuilder();
        // Hashtable key order is unspecified, so the output order need not match insertion order;
        // the entry separator is written only between pairs.
        for (final Enumeration<String> keys = this.values.keys(); keys.hasMoreElements(); )
        {
            final String key;
            key = keys.nextElement();
            final String value;
            value = this.values.get(key);
            sb.append(key);
            sb.append("");
            sb.append(value);
            if (keys.hasMoreElements()) {
                sb.append("");
            }
        }
        return sb.toString();
    }
    
    /**
     * Keys are emitted in the order given, and keys not held in values are skipped without a
     * placeholder.
     */
    protected String join(final String[] keys) {

        final StringBuilder buf;
        buf = new StringBuilder(1000);
        for (int i = 0; i < keys.length; ++i)
        {
            final String key;
            key = keys[i];
            if (this.hasKey(key))
            {
                buf.append(key + "");
                buf.append(this.getValue(key));
                buf.append("");
            }
        }
        // drop the trailing separator
        if (buf.length() > 0) {
            buf.setLength(buf.length() - "".length());
        }
        return buf.toString();
    }
    
    /**
     * Returns the parsed pairs when the set was empty at the call, and null otherwise.
     */
    public Hashtable<String, String> parse(final String paramStrings) throws ParamException, PropertyException {

        final String[] parts;
        parts = split(paramStrings);
        final boolean local;
        // An empty set makes this a checking pass: each entry is put into values as it is read, so
        // applyEntry and store can see earlier ones, and the finally block clears them again. A
        // non-empty set keeps its own values and gets no additions.
        local = this.values.isEmpty();
        final Vector<String[]> keyValues;
        keyValues = new Vector<String[]>();
        Hashtable<String, String> removed;
        if (local) {
            removed = new Hashtable<String, String>();
        }
        else {
            removed = null;
        }
        final PropertyException error;
        // Records property failures by key so they are reported together; the exception is thrown
        // only after the loop, the retries and store have succeeded.
        error = new PropertyException("");
        try {
            for (int i = 0; i < parts.length; ++i)
            {
                final String part;
                part = parts[i];
                if (part.indexOf("") == -1) {
                    throw new ParamException("");
                }
                final StringTokenizer st;
                st = new StringTokenizer(part, "");
                final String key;
                key = st.nextToken();
                if (!st.hasMoreTokens()) {
                    throw new ParamException(new StringBuilder("").append(key).append("").toString());
                }
                final String value;
                // The value is the rest of the part after the key and one separator character,
                // unescaped, rather than the next token, so separator characters inside the value
                // are kept.
                value = unescape(part.substring(key.length() + 1));
                // The limit applies after unescaping, so escape backslashes do not count; a
                // 101-character value fails.
                if (value.length() > 100) {
                    throw new ParamException("");
                }
                this.checkKey(key);
                this.checkValue(key, value);
                if (value == null || value.equals("")) {
                    throw new ParamException("");
                }
                try {
                    this.applyEntry(key, value);
                }
                catch (ParamException e2) {
                    // On a checking pass the ParamException is deferred and the entry is still
                    // stored, so a check that needs a key appearing later in the line can pass on
                    // the retry below; a second failure propagates.
                    if (!local) {
                        throw e2;
                    }
                    // may depend on values not yet parsed; retried below
                    keyValues.add(new String[] { key, value });
                }
                catch (PropertyException e) {
                    // Property failures do not stop the loop, and on a checking pass the entry is
                    // still stored.
                    error.appendValue(key, e.getValue(key));
                }
                if (local) {
                    this.putValue(key, value);
                    removed.put(key, value);
                }
            }
            for (int j = 0; j < keyValues.size(); ++j) {
                this.applyEntry(keyValues.get(j)[0], keyValues.get(j)[1]);
            }
            this.store();
        }
        finally {
            if (local) {
                this.values.clear();
            }
        }
        if (error.size() > 0) {
            throw error;
        }
        return removed;
    }
    
    private void checkValue(final String key, final String value) throws ParamException {
        // Only for one particular key, a value found in ReservedKeys is rejected.
        if (key.equals("") && ReservedKeys.getInstance().contains(value)) {
            throw new ParamException(new StringBuilder("").append(value).append("").toString());
        }
    }
    
    protected abstract void checkKey(final String key) throws ParamException;
    
    protected abstract void applyEntry(final String key, final String value) throws ParamException, PropertyException;
    
    protected abstract void store() throws ParamException, PropertyException;
    
    public abstract String[] keysFor(final String key);
    
    /**
     * Unlike get, a missing key yields defaultValue rather than null.
     */
    protected String getValue(final String key) {
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        }
        return defaultValue;
    }
    
    public String get(final String key) {
        return this.values.get(key);
    }
    
    protected boolean hasKey(final String key) {
        return this.values.containsKey(key);
    }
    
    protected void putValue(final String key, final String value) {
        if (key != null && value != null) {
            this.values.put(key, value);
        }
    }
    
    /**
     * Cuts at each unescaped separator and resumes one character past it. Escapes stay in the
     * parts because parse unescapes each value later, and a separator at the very end adds no
     * empty trailing part.
     */
    public static String[] split(final String line) {

        final ArrayList<String> parts;
        parts = new ArrayList<String>();
        int index;
        index = indexOfUnescaped(line);
        String toGo;
        for (toGo = line; index != -1; index = indexOfUnescaped(toGo))
        {
            parts.add(toGo.substring(0, index));
            toGo = toGo.substring(index + 1);
        }
        if (toGo.length() > 0) {
            parts.add(toGo);
        }
        return parts.toArray(new String[0]);
    }
    
    /**
     * Puts a backslash before each occurrence of es, resuming one character after the match.
     */
    public static String escape(final String input, final String es) {

        String toGo;
        toGo = input;
        final StringBuilder buf;
        buf = new StringBuilder();

        for (int i = input.indexOf(es); i != -1; i = toGo.indexOf(es))
        {
            buf.append(toGo.substring(0, i));
            buf.append('\\');
            buf.append(es);
            toGo = toGo.substring(i + 1);
        }
        if (toGo.length() > 0) {
            buf.append(toGo);
        }
        return buf.toString();
    }
    
    /**
     * A backslash followed by the matched character is replaced together with it, and the loop
     * skips both; any other backslash, including a final one, is copied as is.
     */
    public static String unescape(final String input) {

        if (input == null) {
            return null;
        }
        String out;
        out = "";
        for (int i = 0; i < input.length(); ++i)
        {
            if (i < input.length() - 1 && input.charAt(i) == '\\') {
                if (input.charAt(i + 1) == "".toCharArray()[0]) {
                    out = out + "";
                    ++i;
                }
                else {
                    out += input.charAt(i);
                }
            }
            else {
                out += input.charAt(i);
            }
        }
        return out;
    }
    
    /**
     * An occurrence counts as escaped only when the single character before it is a backslash; the
     * search then continues from the next index.
     */
    private static int indexOfUnescaped(final String haystack) {

        int i = haystack.indexOf("");
        while (i != -1) {
            if (i > 0 && haystack.charAt(i - 1) == '\\') {
                i = haystack.indexOf("", i + 1);
            }
            else {
                return i;
            }
        }
        return -1;
    }
    
    public void loadEntry(final String key, final String value) throws ParamException, PropertyException {
        this.parse(key);
    }
    
    public boolean isValid() {
        return false;
    }
    
    /**
     * The public constructors leave context unset, so callers must set it before parse when
     * applyEntry resolves methods in the scope.
     */
    public void setContext(final Scope context) {
        this.context = context;
    }
    
}
