package com.sonyericsson.cs.ma3.model.node.reference;

import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;

/**
 * The empty value: an omitted argument or an array without elements. All empty values match.
 */
public class EmptyMarker extends ValueNode {

    public EmptyMarker() {
        this("", "");
    }

    /**
     * @param label the registry label of the token
     * @param text the token as written
     */
    public EmptyMarker(String label, String text) {
        super(label, text, label);
        this.value = EmptyMarker.class;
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
