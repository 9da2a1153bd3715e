package com.sonyericsson.cs.ma.protocol.model;

/**
 * An entry of a {@link FileRecord}: an address range, which can be narrowed to the part that is
 * sent.
 */
public interface RecordEntry {

    long getStart();

    long getEnd();

    void setRange(ProtocolFlags range);
}
