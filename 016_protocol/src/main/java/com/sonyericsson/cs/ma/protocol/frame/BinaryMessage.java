/*
 * Abstract kind-zero message whose subclasses supply their raw bytes through getData.
 */
package com.sonyericsson.cs.ma.protocol.frame;

public abstract class BinaryMessage extends Message {

    protected BinaryMessage(final int type) {
        super(type, KIND_ZERO);
    }

    public abstract byte[] getData();

}
