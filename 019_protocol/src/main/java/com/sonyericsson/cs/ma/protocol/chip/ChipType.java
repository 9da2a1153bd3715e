package com.sonyericsson.cs.ma.protocol.chip;

/**
 * The microcontrollers the IC protocol can identify.
 */
public enum ChipType {
    A2, DB2010, DB2012, DB2020, LITHIUM;

    /** Shared counter flipped by the chip classes; at its default the normal path runs. */
    public static int toggleCount;
}
