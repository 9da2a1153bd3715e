package com.sonyericsson.cs.logging.log4jExtension;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.sonyericsson.cs.logging.LogMarker;

/**
 * A collection and a set of methods made accessible to count events.
 */
public class ErrorCodeCounter {

    /**
     * The map containing the counts.
     */
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    /**
     * Resets the counter.
     */
    public synchronized void clear() {
        counts.clear();
    }

    /**
     * Decrements the counters of each event type with the corresponding
     * number in the supplied set.
     * @param set The counts to decrement.
     */
    public synchronized void subtract(Map<String, Integer> set) {
        Iterator<String> i = set.keySet().iterator();
        while (i.hasNext()) {
            String e = i.next();
            Integer number = set.get(e);
            Integer count = counts.get(e);
            if (count != null) {
                count -= number;
                if( 0 == count ) {
                    counts.remove(e);
                } else {
                    counts.put(e, count);
                }
            }
        }
    }

    /**
     * Gets the map containing the counts.
     * 
     * @return the map containing the counts.
     */
    protected Map<String, Integer> getCounts() {
        return counts;
    }

    /**
     * Makes a snapshot of the current numbers in the collection.
     * 
     * @return The snapshot.
     */
    public synchronized Map<String, Integer> snapshot() {
        Map<String, Integer> result = new HashMap<String, Integer>();
        result.putAll(counts);
        return result;
    }

    /**
     * Unconditionally increments the count of this event.
     * 
     * @param eventId the event.
     */
    public synchronized void increment(LogMarker eventId) {
        String id = eventId.toString();
        Integer n = counts.get(id);
        n = (n == null) ? 1 : n + 1;
        counts.put(id, n);
    }

    /**
     * The string representation of the class.
     * 
     * @return The prefix followed by a listing of the counts.
     */
    @Override
    public String toString() {
        return new StringBuilder(prefix).append(counts.toString()).toString();
    }
    
    private static final String prefix;
    static {
        prefix = decrypt("");
    }

    // Decodes an obfuscated string literal with a repeating five-value XOR key
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 54;
                break;
            case 1:
                key = 1;
                break;
            case 2:
                key = 109;
                break;
            case 3:
                key = 127;
                break;
            default:
                key = 78;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
