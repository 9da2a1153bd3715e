/*
 * Maps the raw error text of a registration reply to a RegistrationResult by searching it for
 * known error ids held in a string table decoded at class load.
 */
package com.sonyericsson.cs.ma3.core.adapter.registration;

import com.sonyericsson.cs.ma3.core.registration.RegistrationResult;

class RegistrationResultParser {

    /**
     * Error ids matched by toResult, indexed by position.
     */
    private static final String[] strings;

    static {
        // Strings are kept XOR-encoded and decoded on class load
        String[] encoded = new String[]{"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Uses the same five-key repeating XOR scheme as the adapter's decoder, with its own keys.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static RegistrationResult toResult(String serverResult) {

        // A null result from the server means the registration succeeded
        if (serverResult == null) {
            return RegistrationResult.OK;
        }

        // Otherwise the result is matched against the known error ids it contains
        if (serverResult.indexOf(strings[0]) > -1) {
            return RegistrationResult.NOT_UNIQUE;
        }

        if ((serverResult.indexOf(strings[1]) > -1) || (serverResult.indexOf(strings[2]) > -1)) {
            return RegistrationResult.PWD_ALREADY_USED;
        }

        // This id gives the same result as the final fallback.
        if (serverResult.indexOf(strings[3]) > -1) {
            return RegistrationResult.UNRECOGNIZED_ERROR;
        }

        if (serverResult.indexOf(strings[4]) > -1) {
            return RegistrationResult.RETRY;
        }

        // No known error id found
        return RegistrationResult.UNRECOGNIZED_ERROR;
    }
}
