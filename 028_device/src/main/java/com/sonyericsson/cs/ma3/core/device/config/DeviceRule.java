package com.sonyericsson.cs.ma3.core.device.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This class is a representation for a mapping to hold rules for device match
 * resolution.
 */
public class DeviceRule {
    private final int vid;
    private final int pid;
    private final List<PropertyPattern> patterns;
    private static final String[] strings;

    /**
     * @return the vid
     */
    public int getVid() {
        return this.vid;
    }

    /**
     * @return the pid
     */
    public int getPid() {
        return this.pid;
    }

    /**
     * Constructs DeviceRule
     *
     * @param vid
     *            the vid
     * @param pid
     *            the pid
     * @param patterns
     *            the patterns
     */
    public DeviceRule(final int vid, final int pid,
            final ArrayList<PropertyPattern> patterns) {
        this.vid = vid;
        this.pid = pid;
        this.patterns = patterns;
    }

    /**
     * Matches checks if properties match current device pattern.
     *
     * @param properties
     *            the properties
     * @return true, if successful
     */
    public boolean matches(final Properties properties) {
        for (final PropertyPattern pattern : this.patterns) {
            final String value = (String) properties.get(pattern.getKey());
            if (value == null) {
                return false;
            }

            if (!pattern.matches(value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(strings[0]);
        sb.append(vid);
        sb.append(strings[1]);
        sb.append(pid);
        sb.append(strings[2] + this.patterns.toString());
        return sb.toString();
    }

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * Decodes an encoded string constant.
     *
     * @param value
     *            the encoded string
     * @return the decoded string
     */
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
