package com.sonyericsson.cs.ma3.model.node.reference;

import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;

/**
 * An integer value; as a token it is a decimal literal.
 */
public class IntValue extends ValueNode {

    public IntValue() {
        this(0L);
    }

    public IntValue(long value) {
        super("", "", "");
        this.value = Long.valueOf(value);
    }

    /**
     * @param label the registry label of the literal
     * @param text the literal as written
     */
    public IntValue(String label, String text) {
        super(label, text, label);
        this.value = Long.valueOf(Long.parseLong(text.trim()));
    }

    public long getValue() {
        return ((Long) value).longValue();
    }

    public long getLong() {
        return getValue();
    }

    public long longValue() {
        return getValue();
    }

    @Override
    public Variant getContent() {
        return new Variant(this);
    }

    @Override
    public Variant getAlternate() {
        return new Variant(this);
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
