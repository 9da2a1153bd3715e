package com.sonyericsson.cs.ma3.expression;

/**
 * A {@link Result} that also carries the resolved value.
 */
public class ByteArrayResult extends Result {

    private final byte[] value;

    public ByteArrayResult(byte[] value, Diagnostic[] statuses) {
        super(statuses);
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }
}
