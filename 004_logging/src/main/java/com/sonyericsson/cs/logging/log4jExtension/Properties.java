package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.preferences.PreferenceKey;

/**
 * Properties provides the getters getAsBoolean, getAsInt and getAsString that given a property
 * needle, return, if found, a value to the property.
 * 
 */
public final class Properties {

    /**
     * Reference to the property engine
     */
    private static PropertyEngine aProperties;

    private static final String engineClassName;
    static {
        engineClassName = decrypt("");
    }

    // Decodes an obfuscated string literal with a repeating five-value XOR key
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 77;
                break;
            case 1:
                key = 78;
                break;
            case 2:
                key = 86;
                break;
            case 3:
                key = 10;
                break;
            default:
                key = 17;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Selects the property engine: an instance of the class named by engineClassName if it can be
     * loaded, otherwise the default resolver.
     * 
     * @return configProvider
     */
    private static PropertyEngine getEngine() {
        if (aProperties == null) {
            aProperties = new DefaultPreferenceResolver();
            try {
                Class<? extends PropertyEngine> configClass = Class.forName(engineClassName).asSubclass(
                        PropertyEngine.class);
                aProperties = configClass.newInstance();
            } catch (ClassNotFoundException e) {
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }
        }
        return aProperties;
    }

    /**
     * Get boolean property value
     * @param key key of the requested property
     * @return value optionally, for the key
     */
    public static boolean getAsBoolean( PreferenceKey<Boolean> key ) {
        return getEngine().getBoolean(key);
    }

    /**
     * Get String property value
     * 
     * @param key key of the requested property
     * @return value optionally, for the key
     */
    public static String getAsString( PreferenceKey<String> key ) {
        return getEngine().getString(key);
    }

    /**
     * Get int property value
     * 
     * @param key key of the requested property
     * @return value optionally, for the key
     */
    public static int getAsInt( PreferenceKey<Integer> key ) {
        return getEngine().getInt(key);
    }
}
