package com.sonyericsson.cs.ma.protocol.type;

/**
 * The codes of the three protocol variants a channel can speak: basic, standard and extended.
 */
public final class ProtocolTypes {

    private static final byte BASIC = 0;

    private static final byte STANDARD = 1;

    private static final byte EXTENDED = 2;

    private ProtocolTypes() {
    }

    public static byte basicType() {
        return BASIC;
    }

    public static byte standardType() {
        return STANDARD;
    }

    public static byte extendedType() {
        return EXTENDED;
    }
}
