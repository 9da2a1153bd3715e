package com.sonyericsson.cs.ma3.model.node.reference;

import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.dispatch.Node;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.expression.EvalException;

/**
 * Wraps an operator subtree so it can stand where a value is expected; it checks and evaluates
 * to what the wrapped node does.
 */
public class ReferenceMarker extends ValueNode {

    public ReferenceMarker(String name, String kind) {
        super(name, kind, "");
    }

    @Override
    public void addChild(Node child) {
        super.addChild(child);
        child.setParent(this);
    }

    public Node getLastChild() {
        return getChildren()[getChildren().length - 1];
    }

    @Override
    public Variant getContent() throws EvalException {
        return getLastChild().getContent();
    }

    @Override
    public Variant getAlternate() throws EvalException {
        return getLastChild().getAlternate();
    }

    @Override
    public String toString() {
        return getLastChild().toString();
    }
}
