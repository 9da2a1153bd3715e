/*
 * Tests that StringCipher decrypts what it encrypted with 16- and 32-byte keys, and that its
 * constructor refuses a key of any other length.
 */
package com.sonyericsson.cs.ma3.core.localdb.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class StringCipherTest {

    /**
     * The key is filled from its index alone, so every run uses the same bytes.
     */
    private static byte[] key(int length) {
        byte[] key = new byte[length];
        for (int i = 0; i < length; i++) {
            key[i] = (byte) (i * 7 + 3);
        }
        return key;
    }

    @Test
    void decryptsWhatItEncrypted() {
        StringCipher cipher = new StringCipher(key(16));
        // At 43 characters the text is longer than a 16-byte block, so the round trip spans more
        // than one block.
        String text = "K800i firmware R1KG001, more than one block";

        String encrypted = cipher.encrypt(text);

        // The encrypted form must differ from the text as well as decrypt back to it.
        assertNotEquals(text, encrypted);
        assertEquals(text, cipher.decrypt(encrypted));
    }

    @Test
    void takesLongerKeys() {
        StringCipher cipher = new StringCipher(key(32));
        assertEquals("abc", cipher.decrypt(cipher.encrypt("abc")));
    }

    @Test
    void refusesAKeyOfAnotherLength() {
        // A 10-byte key fails in the constructor, before any text is processed.
        assertThrows(IllegalArgumentException.class, () -> new StringCipher(key(10)));
    }
}
