package com.sonyericsson.cs.ma.protocol.d;

/**
 * A map file entry paired with the segment of the same name.
 */
public class Match {

    private Chunk chunk;
    private Segment segment;

    public void setChunk(final Chunk chunk) {
        this.chunk = chunk;
    }

    public void setSegment(final Segment segment) {
        this.segment = segment;
    }
}
