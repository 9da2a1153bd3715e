package com.sonyericsson.cs.ma.protocol.frame;

public class BaseMessage extends Message {

    /**
     * Constructor for a message.
     *
     * @param type
     *            Constant, the message type identifier.
     */
    protected BaseMessage(final int type) {
        super(type, KIND_ONE);
    }

    public static int counter = 0;

}
