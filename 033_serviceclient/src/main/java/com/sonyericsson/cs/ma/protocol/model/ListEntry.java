package com.sonyericsson.cs.ma.protocol.model;

/**
 * An entry of the list of buffers sent to the phone: where in the phone's memory it starts.
 */
public interface ListEntry {

    long getOffset();
}
