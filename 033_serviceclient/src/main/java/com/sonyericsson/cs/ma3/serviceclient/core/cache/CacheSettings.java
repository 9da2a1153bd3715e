/*
 * Defines three cache preference keys in the Eclipse default scope: an on/off flag, a storage path
 * and an expiry in days. It builds them once in the static initializer from strings produced by
 * charsToString, and getSettings returns them as a list found by reflection. The static block
 * fills STRINGS and storageDir first and then builds each key from them, so those assignments must
 * stay ahead of the key constructors.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.preferences.PreferenceKey;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IScopeContext;

/**
 * Contains settings for cache.
 */
public class CacheSettings {
    /**
     * Declared above the static block, so it is initialized first and is already set when the keys
     * are created.
     */
    private static final IScopeContext scope = new DefaultScope();

    private static final String storageDir;

    /**
     * On/off setting, disabled by default.
     */
    public static final PreferenceKey<Boolean> enabledSetting;

    /**
     * Storage path setting.
     */
    public static final PreferenceKey<String> pathSetting;

    /**
     * Maximum age of entries in days, 45 by default.
     */
    public static final PreferenceKey<Integer> expiryDaysSetting;

    public static boolean toggle;

    private static final String[] STRINGS;

    /**
     * Do not use the constructor.
     */
    private CacheSettings() {}

    /**
     * Collects all public static final settings declared in this class.
     */
    public static List<PreferenceKey<?>> getSettings() throws IllegalArgumentException, IllegalAccessException {
        List<PreferenceKey<?>> settings = new LinkedList<>();
        Field[] fields = CacheSettings.class.getDeclaredFields();
        for ( Field field : fields ) {
            Class classType = field.getType();
            // 25 is public (1) + static (8) + final (16); an exact match skips fields with any
            // other modifier, and the type must be PreferenceKey itself, not a subclass.
            if ( field.getModifiers() == 25 && classType == PreferenceKey.class ) {
                // For a static field, the argument to get is ignored, so passing the class object
                // still reads the shared value.
                settings.add( (PreferenceKey<?>)field.get( CacheSettings.class ) );
            }
        }
        if ( ResponseParser.toggle ) {
            toggle ^= true;
        }
        return settings;
    }

    static {
        {
            STRINGS = new String[] {
                    charsToString( xorChars( "" ) ),
                    charsToString( xorChars( "" ) ),
                    charsToString( xorChars( "" ) ),
                    charsToString( xorChars( "" ) ) };

            final String pathOne = charsToString( xorChars( "" ) );
            final String pathTwo = charsToString( xorChars( "" ) );
            final String pathThree = charsToString( xorChars( "" ) );

            // The path starts with File.separator, so segments a, b and c give /a/b/c on Unix.
            storageDir = "" + File.separator
                                            + pathOne
                                            + File.separator
                                            + pathTwo
                                            + File.separator
                                            + pathThree;

            // All three keys share STRINGS[2] as their first argument and differ in the second;
            // STRINGS must already be filled at this point.
            enabledSetting = new PreferenceKey<Boolean>( STRINGS[2], STRINGS[1], false, scope );
            pathSetting =
                    new PreferenceKey<String>( STRINGS[2], STRINGS[3], storageDir, scope );
            expiryDaysSetting =
                    new PreferenceKey<Integer>( STRINGS[2], STRINGS[0], 45, scope );
        }
    }

    private static char[] xorChars( final String text ) {
        char[] result = text.toCharArray();
        // A single-character string gets an extra mask on its only character.
        if ( result.length == 1 ) {
            // The lone character is XORed here with 100 and again in charsToString with the
            // index-0 key.
            result[0] ^= 100;
        }
        return result;
    }

    private static String charsToString( char[] characters ) {
        char[] result = characters;
        for ( int i = 0; i < result.length; i++ ) {
            int key;
            // The key cycles every five positions: index 7 gives 7 % 5 = 2, so key 26.
            switch ( i % 5 ) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 100;
                    break;
            }
            // XORing in place changes the caller's array; an empty array yields an empty string.
            result[i] ^= key;
        }
        String str = new String( result ).intern();
        return str;
    }
}
