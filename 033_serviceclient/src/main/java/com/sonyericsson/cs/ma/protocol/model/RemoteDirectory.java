package com.sonyericsson.cs.ma.protocol.model;

/**
 * The memory directory of a phone.
 */
public interface RemoteDirectory {

    /** @return the records of the directory, at most the given maximum */
    FileRecord[] getRecords(int maxNrofFiles);
}
