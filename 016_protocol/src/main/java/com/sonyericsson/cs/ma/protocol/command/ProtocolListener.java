package com.sonyericsson.cs.ma.protocol.command;

/**
 * Command bytes of the raw data exchange. Their contents are hidden like the other protocol texts
 * and stay empty.
 */
public interface ProtocolListener {

    /** Asks the phone for its pending data. */
    byte[] FETCH_COMMAND = {};

    /** Precedes data that the phone checks and answers. */
    byte[] SEND_PREFIX = {};
}
