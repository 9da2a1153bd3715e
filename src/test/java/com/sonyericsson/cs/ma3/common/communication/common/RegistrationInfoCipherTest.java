/*
 * Checks that encrypting registration info passes each text and number field through the cipher
 * and that decrypting restores them. The cipher's effect is visible: text is reversed and numbers
 * are negated, so a field that was skipped would keep its plain value, and a null text field stays
 * null.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.TextCipher;

import org.junit.jupiter.api.Test;

class RegistrationInfoCipherTest {

    /** Reverses the text and negates the number, so that each call of encrypt or decrypt can be seen. */
    private static final TextCipher REVERSE = new TextCipher() {
        @Override
        public String encrypt(String text) {
            // Null passes through unchanged, which the aCity check relies on because that field is
            // never set.
            return text == null ? null : new StringBuilder(text).reverse().toString();
        }

        @Override
        public String decrypt(String text) {
            // Reversing twice gives back the original, so decrypt can reuse encrypt: "22100"
            // becomes "00122" and then "22100" again.
            return encrypt(text);
        }

        @Override
        public long encrypt(long value) {
            // Negation is its own inverse: 46 becomes -46, and decrypt turns it back into 46.
            return -value;
        }

        @Override
        public long decrypt(long value) {
            return -value;
        }
    };

    @Test
    void everyFieldIsEncryptedAndRestored() {
        DataUserRegistrationInfo info = new DataUserRegistrationInfo();
        info.aFirstName = "Anna";
        info.aEmail = "anna@example.com";
        info.aZipCode = "22100";
        info.aCountry = 46;
        info.aState = 7;
        info.aUserType = 3;

        RegistrationInfoCipher.encryptInfo(info, REVERSE);
        assertEquals("annA", info.aFirstName);
        assertEquals("moc.elpmaxe@anna", info.aEmail);
        assertEquals("00122", info.aZipCode);
        // aCity was never set, so after encryption it is still null rather than an empty or
        // reversed string.
        assertNull(info.aCity);
        assertEquals(-46, info.aCountry);
        assertEquals(-7, info.aState);
        assertEquals(-3, info.aUserType);

        RegistrationInfoCipher.decryptInfo(info, REVERSE);
        assertEquals("Anna", info.aFirstName);
        assertEquals("anna@example.com", info.aEmail);
        assertEquals("22100", info.aZipCode);
        assertEquals(46, info.aCountry);
        assertEquals(7, info.aState);
        assertEquals(3, info.aUserType);
    }
}
