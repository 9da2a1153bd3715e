/*
 * Builds one path-like string from the cache directory, a fixed file name, the cache key, an
 * optional suffix and the paths of all pending entries, then hands it to the inherited write
 * method. The directory, appendSuffix flag and entries come from CacheWriterBase and must be set
 * before writeFile runs. Text constants are stored masked and unmasked at class load by prepare
 * followed by decode. Exceptions raised while building or writing the string are logged with an
 * error code and not passed on to the caller.
 */
package com.sonyericsson.cs.ma3.core.update.cache;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.update.errors.UpdateErrorCodes;

import java.io.File;
import java.io.IOException;

class CacheFileWriter extends CacheWriterBase {

    /**
     * Each constant is unmasked once, during class initialisation, by running its stored form
     * through prepare and then decode.
     */
    private static final String OPTIONAL_SUFFIX = decode(prepare(""));
    private static final String IO_ERROR_MESSAGE = decode(prepare(""));
    private static final String KEY_SUFFIX = decode(prepare(""));
    private static final String ENTRIES_PREFIX = decode(prepare(""));
    private static final String START_LOG_MESSAGE = decode(prepare(""));
    private static final String UNEXPECTED_ERROR_MESSAGE = decode(prepare(""));
    private static final String KEY_PREFIX = decode(prepare(""));

    private static Logger logger = LoggerFactory.getLogger();

    private static final String FILE_NAME = decode(prepare(""));

    /**
     * Placed between KEY_PREFIX and KEY_SUFFIX; StringBuilder appends a null key as the text
     * "null".
     */
    private final String cacheKey;

    CacheFileWriter(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    void writeFile() {
        logger.log(START_LOG_MESSAGE);
        try {
            // The order is fixed: directory, separator, file name, key prefix, key, key suffix;
            // the optional suffix and the entry list are added after this.
            StringBuilder pathBuilder = new StringBuilder(directory.getAbsolutePath());
            pathBuilder.append(File.separator);
            pathBuilder.append(FILE_NAME);
            pathBuilder.append(KEY_PREFIX);
            pathBuilder.append(cacheKey);
            pathBuilder.append(KEY_SUFFIX);

            String path = pathBuilder.toString();

            // The optional suffix is placed after the key part but before any entries.
            if (appendSuffix) {
                path += OPTIONAL_SUFFIX;
            }

            // With no entries, ENTRIES_PREFIX is left out entirely; otherwise each entry path
            // follows it directly, with no separator, in the collection's iteration order.
            if (!entries.isEmpty()) {
                path += ENTRIES_PREFIX;
                for (CacheEntry entry : entries) {
                    path += entry.getPath();
                }
            }
            write(path);
        } catch (IOException ioe) {
            // I/O failures and any other Throwable get separate error codes, and both are only
            // logged, so the method returns normally after a failed write.
            logger.logError(UpdateErrorCodes.EC_B3_005, IO_ERROR_MESSAGE, ioe);
        } catch (Throwable t) {
            logger.logError(UpdateErrorCodes.EC_B3_006, UNEXPECTED_ERROR_MESSAGE, t);
        }
    }

    // First step of unmasking a stored string: a single character gets an extra mask.
    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        // Example: a one-character array is XORed with 0x2c here and with 65 in decode, a combined
        // mask of 0x6d; longer or empty arrays pass through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x2c;
        }
        return chars;
    }

    // Second step of unmasking: each character is XORed with a repeating five-value key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on position: index 7 gives 7 % 5 = 2, so key 89. The array is
            // changed in place, and interning makes equal results the same instance.
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
