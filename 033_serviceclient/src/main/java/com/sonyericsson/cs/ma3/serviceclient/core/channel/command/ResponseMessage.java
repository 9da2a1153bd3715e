/*
 * Reads the fields of a property answer at fixed offsets in the payload it keeps. The constructor
 * rejects payloads shorter than seven bytes, so every getter stays in range, and a payload of
 * exactly seven bytes gives empty text.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import java.nio.charset.StandardCharsets;

/**
 * The answer to a property request: a status byte, two single-byte values, a four-byte big-endian
 * number and the rest as text.
 */
public class ResponseMessage {

    private static final int TEXT_OFFSET = 7;

    private final byte[] payload;

    public ResponseMessage(byte[] payload) throws ProtocolException {
        if (payload == null || payload.length < TEXT_OFFSET) {
            throw new ProtocolException("Short answer: " + (payload == null ? 0 : payload.length));
        }
        this.payload = payload;
    }

    public int getStatus() {
        // Masked to 0..255, so a byte 0xFF gives 255 rather than -1.
        return payload[0] & 0xFF;
    }

    public byte getFirstByte() {
        return payload[1];
    }

    public byte getSecondByte() {
        return payload[2];
    }

    public int getNumber() {
        // Bytes 00 00 01 02 give 258; a first byte of 0x80 or more gives a negative number.
        return ((payload[3] & 0xFF) << 24) | ((payload[4] & 0xFF) << 16) | ((payload[5] & 0xFF) << 8)
                | (payload[6] & 0xFF);
    }

    public String getText() {
        // ISO-8859-1 turns each byte into exactly one character.
        return new String(payload, TEXT_OFFSET, payload.length - TEXT_OFFSET, StandardCharsets.ISO_8859_1);
    }
}
