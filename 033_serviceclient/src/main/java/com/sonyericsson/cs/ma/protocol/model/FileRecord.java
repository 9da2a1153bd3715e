package com.sonyericsson.cs.ma.protocol.model;

/**
 * One record of a phone's memory directory: an address range that holds entries.
 */
public interface FileRecord extends ListEntry {

    long getSize();

    RecordEntry[] getEntries();

    /** @return true if any entry of the record holds data to send */
    boolean hasContent();
}
