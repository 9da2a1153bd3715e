package com.sonyericsson.cs.ma.protocol.model;

/**
 * The address range given to a {@link RecordEntry}: first and last address.
 */
public class ProtocolFlags {

    private final long start;

    private final long end;

    public ProtocolFlags(final long start, final long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
