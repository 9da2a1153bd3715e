package com.sonyericsson.cs.generic.command;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.nio.charset.Charset;

/**
 * Text commands to the bytes sent to a device.
 */
public final class CommandEncoder {

    private CommandEncoder() {
    }

    /** See {@link ByteUtils#stringToBytes(String, int, Charset, boolean)}. */
    public static byte[] encode(String command, int length, Charset charset, boolean terminated) {
        return ByteUtils.stringToBytes(command, length, charset, terminated);
    }
}
