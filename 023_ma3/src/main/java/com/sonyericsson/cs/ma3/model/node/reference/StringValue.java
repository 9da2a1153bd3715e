/*
 * Holds a text in the value field inherited from ValueNode. The constructors store it; getValue,
 * getText, stringValue and toString return it cast to String; and both Variant methods wrap this
 * node itself.
 */
package com.sonyericsson.cs.ma3.model.node.reference;

import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;

/**
 * A text value.
 */
public class StringValue extends ValueNode {

    public StringValue() {
        this("");
    }

    public StringValue(String text) {
        super("", "", "");
        this.value = text;
    }

    /**
     * @param label the registry label of the token
     * @param text the text of the token
     */
    public StringValue(String label, String text) {
        super(label, text, label);
        this.value = text;
    }

    /**
     * The cast holds because every constructor here stores a String, and a null text given to a
     * constructor comes back as null.
     */
    public String getValue() {
        return (String) value;
    }

    public String getText() {
        return getValue();
    }

    public String stringValue() {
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
        return getValue();
    }
}
