package com.sonyericsson.cs.ma.protocol;

/**
 * State of a protocol, as reported by a {@link StatusProvider}.
 */
public enum ProtocolState {
    ;
}
