/*
 * Builds one shared MemStickService on first request: a MemStickWriter2 wrapped around a new
 * NativeLayerImpl. The first call also logs an info message. The instance stays in a static field,
 * and every later call returns that same object.
 */
package com.sonyericsson.cs.memstick.internal;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.memstick.api.MemStickService;
import com.sonyericsson.cs.memstick.impl.MemStickWriter2;
import com.sonyericsson.cs.memstick.impl.NativeLayerImpl;

public class NativeLayerHolder {
    public static boolean debugMode;
    /**
     * Decoded once during class initialization and used only as the info log message.
     */
    private static final String strings = decode("");
    private static Logger logger = LoggerFactory.getLogger();
    private static MemStickService layer = null;

    private NativeLayerHolder() {
        // nothing
    }

    /**
     * Restores a string that is stored in encoded form.
     *
     * @param encoded The encoded string.
     * @return The decoded string.
     */
    private static String decode(final String encoded) {
        // Uses the same per-char XOR scheme as the activator, with the key chosen by index modulo
        // 5, but with this class's own five keys.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public static MemStickService getNativeLayer() {

        // Only the first call, while the field is still null, builds the layer and logs. Later
        // calls skip straight to the return.
        if (layer == null) {
            logger.info(strings);
            layer = new MemStickWriter2(new NativeLayerImpl());
        }
        return layer;
    }
}
