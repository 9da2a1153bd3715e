package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.nio.charset.StandardCharsets;

/**
 * Decodes texts the phone sends as hexadecimal UCS-2 (four hex digits per character).
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    /**
     * @param text the text from the phone.
     * @return the decoded text, or the text itself if it is not hexadecimal UCS-2.
     */
    public static String decode(String text) {
        if (text == null || text.isEmpty() || text.length() % 4 != 0 || !text.matches("[0-9A-Fa-f]+")) {
            return text;
        }
        return new String(ByteUtils.hexToBytes(text), StandardCharsets.UTF_16BE);
    }
}
