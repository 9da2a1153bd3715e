/*
 * Holds one unchanging pairing of a registry property selector, 0 or 1, with a match string, and
 * exposes both through the DeviceInstanceMatch getters. The constructor rejects any other selector
 * with an IllegalArgumentException, whose message starts with a class-wide string that is decoded
 * once when the class loads.
 */
package com.sonyericsson.cs.device.manager.internal;

import com.sonyericsson.cs.device.manager.api.DeviceInstanceMatch;
import com.sonyericsson.cs.generic.annotation.KeepClassName;

/**
 * Internally used data holder class.
 */
@KeepClassName
public class DeviceInstanceMatchImpl implements DeviceInstanceMatch {

    private int registryProperty = 1;
    private String matchString = null;

    private static final String strings;

    static {
        // Deobfuscate string
        char[] buf = "".toCharArray();
        // Each character is XORed with one of five keys chosen by its offset modulo 5, so offsets
        // 0 and 5 both use the key 74.
        for (int offset = 0; offset < buf.length; offset++) {
            char c = buf[offset];
            switch (offset % 5) {
            case 0: c ^= 74; break;
            case 1: c ^= 27; break;
            case 2: c ^= 73; break;
            case 3: c ^= 56; break;
            default: c ^= 53; break;
            }
            buf[offset] = c;
        }
        strings = new String(buf).intern();
    }

    /**
     * Constructor
     * @param registryProperty int registry property, 0 or 1
     * @param matchString String match string
     */
    public DeviceInstanceMatchImpl(final int registryProperty,
                                   final String matchString) {
        // Only 0 and 1 are accepted; for example, 2 throws, with the rejected value appended to
        // the message.
        if ((registryProperty == 0)
                || (registryProperty == 1)) {
            this.registryProperty = registryProperty;
            this.matchString = matchString;
        } else {
            throw new IllegalArgumentException(strings + registryProperty);
        }
    }

    /**
     * @see com.sonyericsson.cs.device.manager.api.DeviceInstanceMatch#getRegistryProperty()
     */
    @Override
    public int getRegistryProperty() {
        return this.registryProperty;
    }

    /**
     * @see com.sonyericsson.cs.device.manager.api.DeviceInstanceMatch#getMatchString()
     */
    @Override
    public String getMatchString() {
        return this.matchString;
    }

}
