package com.sonyericsson.cs.ma.protocol.transfer.request;

import com.sonyericsson.cs.ma.protocol.framing.FrameReader;

import java.nio.charset.StandardCharsets;

/**
 * A command line to the phone: the command text, an optional argument and a carriage return, in a
 * record of at least 100 bytes padded with zeros (like the other requests).
 */
abstract class TextCommand extends Request {

    private static final int RECORD_SIZE = 100;

    private final byte[] command;
    private final byte[] argument;

    TextCommand(String command, String argument) {
        this.command = command.getBytes(StandardCharsets.US_ASCII);
        this.argument = argument == null ? new byte[0] : argument.getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public byte[] serialize() {
        byte[] record = new byte[Math.max(RECORD_SIZE, command.length + argument.length + 1)];
        System.arraycopy(command, 0, record, 0, command.length);
        System.arraycopy(argument, 0, record, command.length, argument.length);
        record[command.length + argument.length] = FrameReader.CR;
        return record;
    }
}
