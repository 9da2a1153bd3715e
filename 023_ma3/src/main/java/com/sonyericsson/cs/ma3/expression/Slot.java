package com.sonyericsson.cs.ma3.expression;

import com.sonyericsson.cs.ma3.dispatch.ValueNode;

/**
 * A place a checked value is written to: a whole variable or one element of an array.
 */
interface Slot {

    ValueNode getValue();

    void setValue(ValueNode value);
}
