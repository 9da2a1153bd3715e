package com.sonyericsson.cs.ma3.expression;

import com.sonyericsson.cs.ma3.a.b.proto.Variant;

/**
 * A {@link Result} that also carries the resolved value.
 */
public class ValuesResult extends Result {

    private final Variant[] value;

    public ValuesResult(Variant[] value, Diagnostic[] statuses) {
        super(statuses);
        this.value = value;
    }

    public Variant[] getValue() {
        return value;
    }
}
