/*
 * Defines the logging settings as PreferenceKey constants, each with a default value and bound to
 * one Eclipse default-scope context, all built once when the class loads. Their names and string
 * defaults come from lookupTable, which the static block fills by passing each literal through
 * xorChars and then decodeString. Every key takes lookupTable[13] as its first constructor
 * argument. The cacheDir default joins basePath with two table entries and the platform separator.
 * listConfigs finds the keys afterwards by reflection, so a new public static final PreferenceKey
 * field is picked up without other changes.
 */
package com.sonyericsson.cs.logging;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IScopeContext;

import com.sonyericsson.cs.preferences.PreferenceKey;

/**
 * Logging configuration
 */
@SuppressWarnings("nls")
public final class LogConfig {

    /**
     * Prefix for the cacheDir default, taken from a system property when the class loads.
     */
    private static final String basePath;
    /**
     * Must be filled before the key fields below are initialized. Java runs static initializers in
     * source order, so the static block has to stay above them. Indexes are fixed, and reordering
     * the table changes which name or default each key gets.
     */
    private static final String[] lookupTable;
    /**
     * One instance shared by every key in the class.
     */
    private static final IScopeContext scope;

    static {
        // encoded keys and default values
        lookupTable = new String[] {
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
        };

        // Reads a system property, using the given fallback when it is unset, then removes every
        // occurrence of a second decoded string from the result.
        basePath = System.getProperty(decodeString(xorChars("")), "").replace(decodeString(xorChars("")), "");

        // The local variable exists so the deprecation warning can be suppressed on its
        // declaration, because an annotation cannot be placed on the assignment to the static
        // final field.
        @SuppressWarnings("deprecation")
        final IScopeContext tempScope = new DefaultScope();
        scope = tempScope;
    }

    /**
     * The directory where log files are kept
     */
    public static final PreferenceKey<String> cacheDir =
            new PreferenceKey<String>(lookupTable[13],
                    lookupTable[12],
                    basePath + lookupTable[14] + File.separator + lookupTable[8],
                    scope);

    /**
     * The maximum number of log files to keep
     */
    public static final PreferenceKey<Integer> maxFiles =
            new PreferenceKey<Integer>(lookupTable[13],
                    lookupTable[2],
                    Integer.valueOf(500),
                    scope);

    /**
     * The maximum number of records in a log file
     */
    public static final PreferenceKey<Integer> maxRecords =
            new PreferenceKey<Integer>(lookupTable[13],
                    lookupTable[4],
                    Integer.valueOf(50),
                    scope);

    /**
     * The maximum number of backups
     */
    public static final PreferenceKey<Integer> maxBackups =
            new PreferenceKey<Integer>(lookupTable[13],
                    lookupTable[3],
                    Integer.valueOf(100),
                    scope);

    /**
     * The name of the log file
     */
    public static final PreferenceKey<String> logFileName =
            new PreferenceKey<String>(lookupTable[13],
                    lookupTable[9],
                    lookupTable[15],
                    scope);

    /**
     * A string used when formatting log messages.
     */
    public static final PreferenceKey<String> logFormat =
            new PreferenceKey<String>(lookupTable[13],
                    lookupTable[7],
                    lookupTable[6],
                    scope);

    /**
     * How many minutes a log file should span
     */
    public static final PreferenceKey<Integer> rotateMinutes =
            new PreferenceKey<Integer>(lookupTable[13],
                    lookupTable[11],
                    Integer.valueOf(45),
                    scope);

    /**
     * How many bytes a log file may grow to
     */
    public static final PreferenceKey<Integer> maxFileSize =
            new PreferenceKey<Integer>(lookupTable[13],
                    lookupTable[5],
                    Integer.valueOf(25000),
                    scope);

    /**
     * If logging should be active or not
     */
    public static final PreferenceKey<Boolean> enabled =
            new PreferenceKey<Boolean>(lookupTable[13],
                    lookupTable[16],
                    Boolean.TRUE,
                    scope);

    /**
     * How many records should be buffered
     */
    public static final PreferenceKey<Integer> bufferSize =
            new PreferenceKey<Integer>(lookupTable[13],
                    lookupTable[0],
                    Integer.valueOf(500),
                    scope);

    /**
     * Where to deliver logs
     */
    public static final PreferenceKey<String> remoteUrl =
            new PreferenceKey<String>(lookupTable[13],
                    lookupTable[1],
                    lookupTable[10],
                    scope);

    // hide constructor
    private LogConfig() {}

    /**
     * Lists all known {@link PreferenceKey}s in this class
     * 
     * @return A list with configuration values
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static List<PreferenceKey<?>> listConfigs() throws IllegalArgumentException,
            IllegalAccessException {
        final List<PreferenceKey<?>> configs = new LinkedList<PreferenceKey<?>>();
        // Returns private fields too, and the modifier test below drops them. The JDK does not
        // guarantee the order of this array, so the order of the returned list is unspecified.
        final Field[] fields = LogConfig.class.getDeclaredFields();
        for (Field field : fields) {
            final Class<?> type = field.getType();
            final int modifiers = field.getModifiers();
            // Uses exact equality, so a field with any extra modifier is skipped. A field whose
            // declared type is a subclass of PreferenceKey is skipped as well.
            if (modifiers == (Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL)
                    && type == PreferenceKey.class) {
                @SuppressWarnings("unchecked")
                final PreferenceKey<?> config = (PreferenceKey<?>) field.get(LogConfig.class);
                configs.add(config);
            }
        }
        return configs;
    }

    @SuppressWarnings("nls")
    private static char[] xorChars(String key) {
        // toCharArray yields a new array, so decodeString can later change the result in place
        // without touching the string.
        char[] datas = key.toCharArray();
        // Only a one-character array enters the loop. Its one char is XORed with 0x76 and the loop
        // exits at once, while arrays of other lengths are returned unchanged. Example: 'A' (0x41)
        // becomes 0x37, which is '7'.
        while (datas.length > 0 && datas.length < 2) {
            if (datas.length != 0) {
                datas[0] ^= 0x76;
                break;
            } else {
                datas = key.toCharArray();
            }
        }
        return datas;
    }

    /**
     * Changes cs in place, one char per pass, and ends by returning it as an interned String.
     */
    private static String decodeString(char[] cs) {
        int i = 0;
        do {
            if (cs.length > i) {
                // The XOR key repeats every five indexes: index 0 uses 0x7F, 1 uses 0x3A, 2 uses
                // 0x70, 3 uses 0x16 and 4 uses 0x76. Example: index 7 gives 7 % 5 = 2, so 0x70.
                // For a one-character input the xorChars step and index 0 combine to 0x76 ^ 0x7F =
                // 0x09.
                switch (i % 5) {
                default: cs[i] ^= 0x76; break;
                case 0x0: cs[i] ^= 0x7F; break;
                case 0x1: cs[i] ^= 0x3A; break;
                case 0x2: cs[i] ^= 0x70; break;
                case 0x3: cs[i] ^= 0x16; break;
                }
                ++i;
            } else {
                // Reached once i equals the array length, and interning makes equal decoded
                // strings share one instance.
                return new String(cs).intern();
            }
        } while (true);
    }

}
