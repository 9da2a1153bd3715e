package com.sonyericsson.cs.ma3.common.security;

import java.nio.charset.StandardCharsets;

/**
 * Makes the code that proves a phone number (MSISDN) to the server: its hash.
 */
public final class CipherCodeGenerator {

    private CipherCodeGenerator() {
    }

    /** @return the code of the phone number */
    public static byte[] generate(final String msisdn) {
        return new DigestXorCipher().hash(msisdn.getBytes(StandardCharsets.UTF_8));
    }
}
