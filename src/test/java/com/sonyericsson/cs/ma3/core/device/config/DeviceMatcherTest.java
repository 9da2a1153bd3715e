/*
 * Tests three parts of device configuration. DeviceMatcher turns profiles into primary matches and
 * turns products into fallback matches. DeviceRule checks a device's properties against regex
 * patterns. VidPid prints and compares vendor and product ids. A profile yields a primary match
 * only when it is enabled and its pattern key is the property name the matcher reads.
 */
package com.sonyericsson.cs.ma3.core.device.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.manager.api.DeviceInstanceMatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class DeviceMatcherTest {

    /**
     * Every profile gets one ConditionRule holding a single PropertyPattern and no device rules,
     * so each test varies only the enabled flag, the key and the regex.
     */
    private static DeviceProfile profile(final boolean enabled, final String key, final String regex) {
        ArrayList<ConditionRule> conditions = new ArrayList<ConditionRule>();
        conditions.add(new ConditionRule(0, new PropertyPattern(key, regex), new ArrayList<DeviceRule>(), false));
        return new DeviceProfile("profile", "id", enabled, conditions);
    }

    @Test
    void enabledProfilesGiveHardwareIdMatchesAndProductsGiveDescriptionMatches() {
        // the property name the matcher looks for is a hidden string, empty in this build
        List<DeviceProfile> profiles = Arrays.asList(profile(true, "", "VID_0FCE&PID_ADDE"),
                profile(false, "", "VID_0FCE&PID_0001"), profile(true, "Other", "VID_0FCE&PID_0002"));
        // a product's id is the registry property its name is matched against (0 or 1)
        ProductEntry[] products = {new ProductEntry(0, "Phone A"), new ProductEntry(1, "Phone B")};

        DeviceMatcher matcher = new DeviceMatcher(profiles, products);

        // Of the three profiles only the first is both enabled and keyed with the name the matcher
        // reads. The disabled one and the one keyed "Other" add nothing, so there is one match,
        // with registry property 1 and the profile's regex as its match string.
        DeviceInstanceMatch[] matches = matcher.getMatches();
        assertEquals(1, matches.length);
        assertEquals(1, matches[0].getRegistryProperty());
        assertEquals("VID_0FCE&PID_ADDE", matches[0].getMatchString());
        // The fallback list has one entry per product, in the order given. The second entry
        // carries product 1's id as its registry property and "Phone B" as its match string.
        DeviceInstanceMatch[] fallback = matcher.getFallbackMatches();
        assertEquals(2, fallback.length);
        assertEquals(1, fallback[1].getRegistryProperty());
        assertEquals("Phone B", fallback[1].getMatchString());
    }

    @Test
    void ruleMatchesOnlyWhenEveryPatternFindsItsProperty() {
        ArrayList<PropertyPattern> patterns = new ArrayList<PropertyPattern>();
        patterns.add(new PropertyPattern("HardwareId", "vid_0fce"));
        patterns.add(new PropertyPattern("Class", "^Modem$"));
        DeviceRule rule = new DeviceRule(0x0FCE, 0xADDE, patterns);

        Properties device = new Properties();
        device.put("HardwareId", "USB\\VID_0FCE&PID_ADDE&MI_01");
        device.put("Class", "modem");
        // Matching ignores case and searches within the value. "vid_0fce" is found inside
        // "USB\\VID_0FCE&PID_ADDE&MI_01", and "^Modem$" accepts "modem".
        assertTrue(rule.matches(device));

        device.put("Class", "Modem ports");
        // The anchors reject "Modem ports", even though the value begins with a match.
        assertFalse(rule.matches(device));

        device.remove("Class");
        // A property that is absent makes the rule fail rather than being skipped.
        assertFalse(rule.matches(device));
    }

    @Test
    void vidPidPrintsFourHexDigitsEachAndComparesByValue() {
        // Each number is printed as four lowercase, zero-padded hex digits: 0x0FCE gives "0fce"
        // and 0x1A gives "001a".
        VidPid vidPid = VidPid.create(0x0FCE, 0x1A);
        // the labels around the numbers are hidden strings, empty in this build
        assertEquals("0fce001a", vidPid.toString());
        assertEquals(VidPid.create(0x0FCE, 0x1A), vidPid);
        // Swapping the vendor and product ids gives an unequal value, so equality compares each
        // field in its place.
        assertNotEquals(VidPid.create(0x1A, 0x0FCE), vidPid);
        // A vendor id of zero prints nothing at all rather than "0000001a".
        assertEquals("", VidPid.create(0, 0x1A).toString());
    }
}
