package com.sonyericsson.cs.ma3.expression;

/**
 * A {@link Result} that also carries the resolved value.
 */
public class BooleanResult extends Result {

    private final boolean value;

    public BooleanResult(boolean value, Diagnostic[] statuses) {
        super(statuses);
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
