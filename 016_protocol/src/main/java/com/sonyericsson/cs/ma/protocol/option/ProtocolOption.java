package com.sonyericsson.cs.ma.protocol.option;

/**
 * Options of a transfer request. None are defined yet.
 */
public enum ProtocolOption {
    ;
}
