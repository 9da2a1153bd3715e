package com.sonyericsson.cs.generic.format;

import com.sonyericsson.cs.generic.bytes.ByteUtil;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.nio.charset.Charset;

/**
 * Bytes as text for messages: hexadecimal, or the printable characters.
 */
public final class ByteFormatter {

    private ByteFormatter() {
    }

    /** See {@link ByteUtils#toHex(byte[])}. */
    public static String toHexString(byte[] data) {
        return ByteUtils.toHex(data);
    }

    /**
     * Decodes the bytes (see {@link ByteUtil#decode(byte[], Charset, boolean)}) and shows every
     * control character as '.'.
     */
    public static String toPrintableString(byte[] data, Charset charset, boolean terminated) {
        char[] chars = ByteUtil.decode(data, charset, terminated).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (Character.isISOControl(chars[i])) {
                chars[i] = '.';
            }
        }
        return new String(chars);
    }
}
