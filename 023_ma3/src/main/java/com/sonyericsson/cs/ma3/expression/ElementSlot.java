/*
 * Lets assignment code read and write one fixed index of a ValueArray through the same Slot
 * interface used for whole variables.
 */
package com.sonyericsson.cs.ma3.expression;

import com.sonyericsson.cs.ma3.dispatch.ValueNode;
import com.sonyericsson.cs.ma3.model.node.reference.ValueArray;

/**
 * One element of the array value of a variable.
 */
class ElementSlot implements Slot {

    private final ValueArray array;

    private final int index;

    ElementSlot(ExpressionSpec spec, ValueArray array, int index) {
        this.array = array;
        this.index = index;
    }

    @Override
    public ValueNode getValue() {
        return array.getValue(index);
    }

    @Override
    public void setValue(ValueNode value) {
        array.getValues()[index] = value;
        // The stored element gets the array as its parent, so the value must not be null.
        value.setParent(array);
    }
}
