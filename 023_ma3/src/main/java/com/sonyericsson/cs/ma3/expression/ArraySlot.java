package com.sonyericsson.cs.ma3.expression;

import com.sonyericsson.cs.ma3.dispatch.ValueNode;

/**
 * The element at the current index of an array being filled; an element not allocated yet reads
 * as the component template.
 */
class ArraySlot implements Slot {

    private final ValueNode[] values;

    private final ValueNode componentUpdate;

    private int index;

    ArraySlot(ValueNode[] values, ValueNode componentUpdate) {
        this.values = values;
        this.componentUpdate = componentUpdate;
    }

    void setIndex(int index) {
        this.index = index;
    }

    @Override
    public ValueNode getValue() {
        if (values[index] == null) {
            return componentUpdate;
        }
        return values[index];
    }

    @Override
    public void setValue(ValueNode value) {
        values[index] = value;
    }
}
