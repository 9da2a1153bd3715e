package com.sonyericsson.cs.ma.protocol.codec.elements;

/**
 * Shared counter of the element codecs.
 */
public final class ElementCounter {

    /** Shared int flipped by other codec classes; at its default the normal path runs. */
    public static int count;

    private ElementCounter() {
    }
}
