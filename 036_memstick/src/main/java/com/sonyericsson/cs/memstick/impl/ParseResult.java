package com.sonyericsson.cs.memstick.impl;

/**
 * Holds how many unparsed bytes were left at the start of the input and how many bytes were written to the buffer
 * for output.
 */
public class ParseResult {

    private int leftover = 0; //number of unparsed bytes left at the start of the input.
    private int written = 0; //number of bytes written into the output buffer.

    /**
     * @param leftover Number of unparsed bytes left at the start of the input.
     * @param written Number of bytes written into the output buffer.
     */
    public ParseResult(final int leftover, final int written) {
        this.leftover = leftover;
        this.written = written;
    }

    /**
     * @return The number of unparsed bytes left at the start of the input.
     */
    public int getLeftover() {
        return leftover;
    }

    /**
     * @return The number of bytes written into the buffer.
     */
    public int getWritten() {
        return written;
    }
}
