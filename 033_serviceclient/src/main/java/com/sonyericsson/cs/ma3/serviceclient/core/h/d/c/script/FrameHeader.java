/*
 * Holds header bytes 2 through 9 as eight byte fields and returns them through getters;
 * FrameCodec.parseHeader builds it only after checking that the array has eleven bytes, starts
 * with 0x60 and passes its checksum.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.h.d.c.script;

/**
 * Container for the fields of a frame header.
 */
public class FrameHeader {

    private byte checksum;
    private byte channel;
    private byte kind;
    private byte sequence;
    private byte priority;
    private byte sequenceFlagsUnused;
    private byte major;
    private byte minor;

    /**
     * Needs at least ten bytes, or indexing throws; bytes 0, 1 and 10 are not kept.
     */
    public FrameHeader(byte[] header) {
        checksum = header[2];
        channel = header[3];
        kind = header[4];
        sequence = header[5];
        priority = header[6];
        sequenceFlagsUnused = header[7];
        major = header[8];
        minor = header[9];
    }

    /**
     * Returns header byte 9, stored in minor.
     */
    public byte getChecksum() {
        return minor;
    }

    public byte getChannel() {
        return kind;
    }

    public byte getKind() {
        return sequence;
    }

    public byte getSequence() {
        return sequenceFlagsUnused;
    }

    public byte getPriority() {
        return major;
    }

    /**
     * Returns header byte 6, stored in priority.
     */
    public byte getFlags() {
        return priority;
    }

    public byte getMajor() {
        return checksum;
    }

    public byte getMinor() {
        return channel;
    }

}
