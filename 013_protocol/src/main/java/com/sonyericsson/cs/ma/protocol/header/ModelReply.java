package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply with the model and the brand of the phone.
 */
public class ModelReply extends FieldReply {

    public String getModel() {
        return field(0);
    }

    public String getBrand() {
        return field(1);
    }
}
