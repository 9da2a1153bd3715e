package com.sonyericsson.cs.ma3.core.device.config;

import com.sonyericsson.cs.device.manager.DeviceInstanceMatchFactory;
import com.sonyericsson.cs.device.manager.api.DeviceInstanceMatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a Device matching class of a already loaded config source.
 */

public class DeviceMatcher {
    private static final String propertyName;
    private ArrayList<DeviceInstanceMatch> matches;
    private ArrayList<DeviceInstanceMatch> fallbackMatches;
    static {
        propertyName = decode("");
    }

    /**
     * Instantiates a DeviceMatcher.
     *
     * @param profiles
     *            the profiles
     * @param fallback
     *            the fallback products
     */
    public DeviceMatcher(List<DeviceProfile> profiles, ProductEntry[] fallback) {
        this.matches = new ArrayList<DeviceInstanceMatch>();
        this.fallbackMatches = new ArrayList<DeviceInstanceMatch>();
        for (DeviceProfile profile : profiles) {
            if (!profile.isEnabled()) {
                continue;
            }
            Iterator<ConditionRule> it = profile.getConditions().iterator();
            while (it.hasNext()) {
                ConditionRule rule = it.next();
                PropertyPattern property = rule.getProperty();
                if (property.getKey().equals(DeviceMatcher.propertyName)) {
                    matches.add(DeviceInstanceMatchFactory.create(1, property.getRegex()));
                }
            }
        }
        if (fallback != null) {
            for (ProductEntry product : fallback) {
                this.fallbackMatches.add(DeviceInstanceMatchFactory.create(product.getProductId(),
                        product.getName()));
            }
        }
    }

    /**
     * @return the matches
     */
    public DeviceInstanceMatch[] getMatches() {
        return matches.toArray(new DeviceInstanceMatch[0]);
    }

    /**
     * @return the fallbackMatches
     */
    public DeviceInstanceMatch[] getFallbackMatches() {
        return fallbackMatches.toArray(new DeviceInstanceMatch[0]);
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
                    key = 90;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
