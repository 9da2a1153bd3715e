package com.sonyericsson.cs.ma3.common.security;

import static com.sonyericsson.cs.generic.bytes.ByteUtils.hexToBytes;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.util.ArrayUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class CipherTest {

    @Test
    void rc4MatchesKnownVectorsAndReverses() {
        Rc4Cipher cipher = new Rc4Cipher();
        cipher.setKey("Key".getBytes(StandardCharsets.US_ASCII));
        byte[] plain = "Plaintext".getBytes(StandardCharsets.US_ASCII);
        byte[] encrypted = new byte[plain.length + 2];
        cipher.transform(plain, 0, plain.length, encrypted, 2);
        assertArrayEquals(hexToBytes("0000bbf316e8d940af0ad3"), encrypted);

        // the key stream restarts on reset; byte by byte gives the same stream
        cipher.reset();
        byte[] decrypted = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            decrypted[i] = cipher.transformByte(encrypted[i + 2]);
        }
        assertArrayEquals(plain, decrypted);

        cipher.setKey("Wiki".getBytes(StandardCharsets.US_ASCII));
        byte[] out = new byte[5];
        cipher.transform("pedia".getBytes(StandardCharsets.US_ASCII), 0, 5, out, 0);
        assertArrayEquals(hexToBytes("1021bf0420"), out);
    }

    @Test
    void rc4RefusesRangesOutsideTheArrays() {
        Rc4Cipher cipher = new Rc4Cipher();
        cipher.setKey(new byte[] {1, 2, 3});
        assertThrows(IllegalArgumentException.class, () -> cipher.transform(new byte[4], 1, 4, new byte[8], 0));
        assertThrows(IllegalArgumentException.class, () -> cipher.transform(new byte[4], 0, 4, new byte[8], 5));
    }

    @Test
    void decryptStreamReturnsThePlaintextWithoutPadding() throws Exception {
        SecretKey key = new SecretKeySpec(hexToBytes("0123456789ABCDEFFEDCBA98765432100F1E2D3C4B5A6978"), "DESede");
        byte[] iv = hexToBytes("0001020304050607");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] stream = ArrayUtils.concat(iv, cipher.doFinal("hello".getBytes(StandardCharsets.US_ASCII)));
        assertArrayEquals("hello".getBytes(StandardCharsets.US_ASCII),
                CryptoUtils.decryptStream(new ByteArrayInputStream(stream), key, "DESede/CBC/PKCS5Padding"));
    }

    @Test
    void crc16MatchesCheckValueAlsoInParts() {
        byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
        Crc16 crc = new Crc16();
        assertEquals(0xBB3D, crc.update(data));

        crc.reset();
        crc.update(new byte[] {data[0], data[1], data[2]});
        byte[] rest = new byte[6];
        System.arraycopy(data, 3, rest, 0, 6);
        crc.update(rest);
        assertEquals(0xBB3D, crc.getCrc());
    }
}
