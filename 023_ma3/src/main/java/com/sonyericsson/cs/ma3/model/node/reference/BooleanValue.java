/*
 * Wraps a boolean as a ValueNode, boxed in the inherited value field; both Variant views return
 * the node itself.
 */
package com.sonyericsson.cs.ma3.model.node.reference;

import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;

/**
 * A truth value.
 */
public class BooleanValue extends ValueNode {

    public BooleanValue() {
        this(false);
    }

    public BooleanValue(boolean value) {
        super("", "", "");
        this.value = Boolean.valueOf(value);
    }

    /**
     * @param label the registry label of the literal
     * @param text the literal as written
     */
    public BooleanValue(String label, String text) {
        super(label, text, label);
        // Parsing is lenient: after trimming, only "true" in any letter case gives true, so "yes"
        // or "1" give false.
        this.value = Boolean.valueOf(Boolean.parseBoolean(text.trim()));
    }

    public boolean getValue() {
        // Every constructor stores a Boolean, so this cast holds as long as value is not replaced.
        return ((Boolean) value).booleanValue();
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
