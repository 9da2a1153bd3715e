package com.sonyericsson.cs.generic.nls;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ResourceBundle;

/**
 * Fills a message class from a resource bundle: each {@code public static String} field that is
 * not final takes the bundle's text for the key that is the field's name. Fields whose key the
 * bundle lacks keep their value.
 */
public class MessageLoader {

    /**
     * @return the number of fields set
     */
    public int load(Class<?> messages, ResourceBundle bundle) {
        int count = 0;
        for (Field field : messages.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isPublic(mod) || !Modifier.isStatic(mod) || Modifier.isFinal(mod)
                    || field.getType() != String.class || !bundle.containsKey(field.getName())) {
                continue;
            }
            try {
                field.set(null, bundle.getString(field.getName()));
                count++;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot set " + field, e);
            }
        }
        return count;
    }
}
