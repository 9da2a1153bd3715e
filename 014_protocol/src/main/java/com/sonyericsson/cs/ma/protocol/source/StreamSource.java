package com.sonyericsson.cs.ma.protocol.source;

/**
 * The source (data cache id) a timestamp refers to.
 */
public class StreamSource {

    private final long value;

    /**
     * @throws IllegalArgumentException if the value is negative.
     */
    public StreamSource(final long value) {
        if (value < 0) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
