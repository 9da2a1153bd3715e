/*
 * Reads and writes a whole variable through ExpressionSpec's static accessors, so assignment code
 * can treat a variable and an array element alike.
 */
package com.sonyericsson.cs.ma3.expression;

import com.sonyericsson.cs.ma3.dispatch.ValueNode;

/**
 * The value of a whole variable.
 */
class VariableSlot implements Slot {

    private final ExpressionSpec spec;

    VariableSlot(ExpressionSpec spec) {
        this.spec = spec;
    }

    @Override
    public ValueNode getValue() {
        return ExpressionSpec.getValueOf(spec);
    }

    @Override
    public void setValue(ValueNode value) {
        ExpressionSpec.setValue(spec, value);
    }
}
