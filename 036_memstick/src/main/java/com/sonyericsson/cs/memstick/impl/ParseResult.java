package com.sonyericsson.cs.memstick.impl;

/**
 * Holds how many unparsed bytes were left at the start of the input and how many bytes were written to the buffer
 * for output.
 */
public class ParseResult {

    private int consumed = 0; //number of unparsed bytes left at the start of the input.
    private int written = 0; //number of bytes written into the output buffer.

    /**
     * @param consumed Number of unparsed bytes left at the start of the input.
     * @param written Number of bytes written into the output buffer.
     */
    public ParseResult(final int consumed, final int written) {
        this.consumed = consumed;
        this.written = written;
    }

    /**
     * @return The number of unparsed bytes left at the start of the input.
     */
    public int getConsumed() {
        return consumed;
    }

    /**
     * @return The number of bytes written into the buffer.
     */
    public int getWritten() {
        return written;
    }
}
