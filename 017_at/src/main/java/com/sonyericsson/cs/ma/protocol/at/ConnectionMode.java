package com.sonyericsson.cs.ma.protocol.at;

/**
 * The operating modes of the phone's AT/FSA interface.
 */
public enum ConnectionMode {
    CENTRAL, OPEN_06, OPEN_09;
}
