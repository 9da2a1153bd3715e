package com.sonyericsson.cs.ma3.model.node.reference;

import com.sonyericsson.cs.ma3.a.b.proto.Variant;
import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.expression.EvalException;

/**
 * A reference to a variable by name. Its type is only known once the variable is resolved, so
 * while type checking it matches any type; evaluated it yields the variable's value from the
 * context.
 */
public class DefaultMarker extends ValueNode {

    public DefaultMarker() {
        this("", "");
    }

    /**
     * @param label the registry label of the token
     * @param name the variable name
     */
    public DefaultMarker(String label, String name) {
        super(label, name, label);
        this.value = name;
    }

    public String getReferenceName() {
        return getKind();
    }

    @Override
    public Variant getContent() throws EvalException {
        return new Variant(resolve(this));
    }

    @Override
    public Variant getAlternate() {
        return new Variant(this);
    }

    @Override
    public String toString() {
        return getReferenceName();
    }
}
