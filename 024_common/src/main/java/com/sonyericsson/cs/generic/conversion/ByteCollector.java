package com.sonyericsson.cs.generic.conversion;

import java.io.ByteArrayOutputStream;

/**
 * Collects single bytes; {@link #toByteArray()} gives them in the order added.
 */
public class ByteCollector extends ByteArrayOutputStream {

    /** Adds one byte. */
    public void add(byte b) {
        write(b);
    }
}
