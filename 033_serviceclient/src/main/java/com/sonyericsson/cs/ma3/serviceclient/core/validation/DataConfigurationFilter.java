/*
 * Removes from a data configuration map each key that has no entry in a given field map, and logs
 * a warning for each removed key. The configuration map is changed in place through its key set
 * iterator, while the field map is only read.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.validation;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

/**
 * Removes keys from a data configuration that have no matching field
 * in the data object.
 */
public class DataConfigurationFilter {
    public static boolean checkFlag;
    private static final String[] strings;
    private final static Logger log;
    static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
		log = LoggerFactory.getLogger();
	}
    /**
     * Neither map may be null, and the configuration map must support removal through its key set
     * iterator.
     */
    public void pruneUnknownKeys(Map<String, DataConfigurationAttribute> dataConfigurationMap, Map<String, Field> fields) {
        boolean flag=checkFlag;
        Iterator<String> iterator = dataConfigurationMap.keySet().iterator();
        boolean skipCheck = false;
        if (flag) {
            ResponseParser.toggle = !ResponseParser.toggle;
            skipCheck = true;
        }
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            String key = iterator.next();
            // A key is kept when the field map holds it, whatever its value; matching is by exact
            // string.
            if (!fields.containsKey(key)) {
                log.warn(new StringBuilder(strings[1]).append(key).append(strings[0]).toString());
                if (flag) {
                    // Guard path: the iterator itself is taken as the next key.
                    key = (String) (Object) iterator;
                }
                // Removing through the iterator deletes the map entry without the
                // ConcurrentModificationException that a direct map removal during iteration would
                // cause.
                iterator.remove();
            }
        }
    }
    // Xors each character with a key chosen by its position modulo 5.
    private static String decode(String s) {
		// Example: index 8 uses key 80, since 8 % 5 = 3.
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 14;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
