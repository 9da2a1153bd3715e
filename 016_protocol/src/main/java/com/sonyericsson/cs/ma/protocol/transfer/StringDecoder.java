package com.sonyericsson.cs.ma.protocol.transfer;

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
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_16BE);
    }
}
