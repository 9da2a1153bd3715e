package com.sonyericsson.cs.ma.protocol.header;

/**
 * A reply that carries one text value.
 */
public abstract class ValueReply extends FieldReply {

    public String getValue() {
        return getText();
    }
}
