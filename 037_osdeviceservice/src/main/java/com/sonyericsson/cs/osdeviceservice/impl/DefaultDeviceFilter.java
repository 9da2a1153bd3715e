/*
 * Decides whether a device instance id is excluded by searching part of the id for entries of a
 * fixed ten-entry lookup table. The table is built once when the class loads. excludes then takes
 * a substring through extractSecondToken and runs containsMarker and five pair checks, which
 * between them test all ten table entries. The first check that hits returns true.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceInstanceFilter;

public class DefaultDeviceFilter extends DeviceInstanceFilter {

    /**
     * Filled only by the static block below, and read by index in the pair checks.
     */
    private static final String[] lookupStrings;

    // Decodes the XOR-obfuscated string table
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        String[] strings = new String[encoded.length];
        for (int base = 0; base < encoded.length; base++) {
            char[] currentChars = encoded[base].toCharArray();
            for (int offset = 0; offset < currentChars.length; offset++) {
                int key;
                // The key repeats every five characters by offset. Offset 7 takes the case-2 key,
                // 119, and offset 10 starts over with 103.
                switch (offset % 5) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 121;
                        break;
                    default:
                        key = 97;
                        break;
                }
                // XOR with the same key is its own inverse, so this restores each character.
                currentChars[offset] = (char) (currentChars[offset] ^ key);
            }
            // Interning makes equal table entries share one String instance.
            strings[base] = new String(currentChars).intern();
        }
        lookupStrings = strings;
    }

    @Override
    public boolean excludes(String instanceId) {
        // When extractSecondToken returns null, none of the checks run and the id is not excluded.
        String devInstIDSubStr = extractSecondToken(instanceId);


        // The checks short-circuit: the first true result returns at once and the helpers after it
        // are not called.
        if (devInstIDSubStr != null) {
            if (containsFifthPair(devInstIDSubStr)) {
                return true;
            }
            if (containsMarker(devInstIDSubStr)) {
                return true;
            }
            if (matchesAnyPairGroup(devInstIDSubStr)) {
                return true;
            }
            if (containsFirstPair(devInstIDSubStr)) {
                return true;
            }
        }


        return false;
    }

    /**
     * Covers table entries 2, 3, 6, 7, 8 and 9, returning true on the first pair that hits.
     */
    private boolean matchesAnyPairGroup(String devInstIDSubStr) {
        if (containsSecondPair(devInstIDSubStr)) {
            return true;
        }
        if (containsThirdPair(devInstIDSubStr)) {
            return true;
        }
        if (containsFourthPair(devInstIDSubStr)) {
            return true;
        }
        return false;
    }

    private boolean containsFirstPair(String devInstIDSubStr) {
        // indexOf is a case-sensitive substring search, so an entry found anywhere in the
        // substring counts as a hit.
        if (devInstIDSubStr.indexOf(lookupStrings[1]) > -1 || devInstIDSubStr.indexOf(lookupStrings[0]) > -1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean containsSecondPair(String devInstIDSubStr) {
        if (devInstIDSubStr.indexOf(lookupStrings[3]) > -1 || devInstIDSubStr.indexOf(lookupStrings[2]) > -1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean containsThirdPair(String devInstIDSubStr) {
        if (devInstIDSubStr.indexOf(lookupStrings[7]) > -1 || devInstIDSubStr.indexOf(lookupStrings[6]) > -1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean containsFourthPair(String devInstIDSubStr) {
        if (devInstIDSubStr.indexOf(lookupStrings[9]) > -1 || devInstIDSubStr.indexOf(lookupStrings[8]) > -1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean containsFifthPair(String devInstIDSubStr) {

        // Unlike the other pair checks, this one tests the lower index first. Entries 4 and 5 are
        // the only ones checked before containsMarker.
        if (devInstIDSubStr.indexOf(lookupStrings[4]) > -1 || devInstIDSubStr.indexOf(lookupStrings[5]) > -1) {
            return true;
        } else {
            return false;
        }
    }
}
