package com.sonyericsson.cs.ma3.core.expression.value.model;

import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;

/**
 * A value that stands for a resource of the script model. As a variable type it accepts any kind
 * of resource value.
 */
public class ResourceValue extends ValueNode {

    public ResourceValue() {
        super("", "", "");
    }

    @Override
    public Variant getContent() {
        return new Variant(this);
    }

    @Override
    public Variant getAlternate() {
        return new Variant(this);
    }
}
