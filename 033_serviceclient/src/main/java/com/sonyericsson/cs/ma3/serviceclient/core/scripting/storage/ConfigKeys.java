/*
 * Declares two configuration-scope preference keys: a boolean defaulting to false and a string
 * defaulting to a path built with the platform separator. Both use strings[2] as their first
 * argument. getConfigKeys finds every public static final PreferenceKey field by reflection, so a
 * new key declared that way is returned with no other change.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.scripting.storage;

import com.sonyericsson.cs.preferences.PreferenceKey;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.preferences.ConfigurationScope;

public class ConfigKeys {
    
    /**
     * Must stay above the keys, because static initializers run in text order and the keys would
     * otherwise read nulls.
     */
    private static final String[] strings = new String[] {
            /* 0 */decodeChars(toXorChars("")),
            /* 1 */decodeChars(toXorChars("")),
            /* 2 */decodeChars(toXorChars("")) };
    
    private static final String basePath = "" + File.separator + decodeChars(toXorChars("")) + File.separator
            + decodeChars(toXorChars(""));
    
    public static final PreferenceKey<Boolean> enabledKey = new PreferenceKey<Boolean>(strings[2], strings[1], false,
            new ConfigurationScope());
    
    public static final PreferenceKey<String> pathKey = new PreferenceKey<String>(strings[2], strings[0], basePath,
            new ConfigurationScope());
    
    /**
     * Grows once per getConfigKeys call only while ResponseParser.modeFlag is true;
     * DeviceInfoWriter reads it.
     */
    public static int scanCount;
    
    private ConfigKeys() {

    }
    
    /**
     * Builds a new list on each call, in getDeclaredFields order, which is unspecified.
     */
    public static List<PreferenceKey<?>> getConfigKeys() throws IllegalArgumentException, IllegalAccessException {
        int count = scanCount;
        
        List<PreferenceKey<?>> keys = new LinkedList<PreferenceKey<?>>();
        
        for (Field f : ConfigKeys.class.getDeclaredFields()) {
            Class<?> ktype = f.getType();
            // modifiers = [public] [static] [final]
            if (f.getModifiers() == 25) {
                if (ktype == PreferenceKey.class) {
                    // For a static field the object argument is ignored.
                    keys.add((PreferenceKey<?>) f.get(ConfigKeys.class));
                }
            }
        }
        if (ResponseParser.modeFlag) {
            count++;
            scanCount = count;
        }
        return keys;
    }

    /**
     * Inputs of two or more characters also pass through unchanged; the break makes the loop run
     * at most once.
     */
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        // a single character is unmasked; an empty input is returned as it is
        while (chars.length == 1) {
            if (chars.length != 0) {
                chars[0] ^= 112;
                break;
            }
        }
        return chars;
    }
    
    /**
     * XORs each character in place with a key that cycles every five positions. For example, index
     * 7 gives 7 % 5 = 2 and key 43. The caller's array is changed.
     */
    private static String decodeChars(char[] v) {
        int i = 0;
        while (i < v.length) {
            int j;
            switch(i % 5) {
                case 0 : j = 9; break;
                case 1 : j = 84; break;
                case 2 : j = 43; break;
                case 3 : j = 44; break;
                default : j = 112; break;
            }
            v[i] ^= j;
            i++;
        }
        return new String(v).intern();
    }
}
