package com.sonyericsson.cs.ma3.expression;

/**
 * A {@link Result} that also carries the resolved value.
 */
public class StringArrayResult extends Result {

    private final String[] value;

    public StringArrayResult(String[] value, Diagnostic[] statuses) {
        super(statuses);
        this.value = value;
    }

    public String[] getValue() {
        return value;
    }
}
