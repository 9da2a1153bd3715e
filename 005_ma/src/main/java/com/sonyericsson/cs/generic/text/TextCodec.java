package com.sonyericsson.cs.generic.text;

/**
 * Bytes received from a device to text.
 */
public final class TextCodec {

    private TextCodec() {
    }

    /**
     * Decodes the bytes as {@link Encodings#DEFAULT} text that ends before the first zero
     * character. Null gives an empty text.
     */
    public static String toText(byte[] data) {
        return StringConverter.fromBytes(data, Encodings.DEFAULT, true);
    }
}
