package com.sonyericsson.cs.ma3.expression;

/**
 * A {@link Result} that also carries the resolved value.
 */
public class CountResult extends Result {

    private final long value;

    public CountResult(long value, Diagnostic[] statuses) {
        super(statuses);
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
