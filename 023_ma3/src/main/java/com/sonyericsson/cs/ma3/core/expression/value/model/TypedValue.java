package com.sonyericsson.cs.ma3.core.expression.value.model;

/**
 * The value of a typed resource, which carries no data of its own.
 */
public class TypedValue extends ResourceValue {

    public TypedValue() {
        this.value = TypedValue.class;
    }
}
