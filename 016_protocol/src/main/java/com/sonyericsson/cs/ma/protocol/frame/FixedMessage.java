package com.sonyericsson.cs.ma.protocol.frame;

public class FixedMessage extends Message {

    private FixedMessage(final int type) {
        super(type, KIND_TWO);
    }

    /**
     * The factory method to get a fixed message.
     *
     * @param type
     *            Constant, the message type identifier.
     * @param payload
     *            Byte array, the message payload.
     * @return The constructed message.
     */
    public static FixedMessage create(final int type, final byte[] payload) {

        return new FixedMessage(type);
    }

    @Override
    public boolean equals(final Object message) {
        if (message instanceof FixedMessage) {
            FixedMessage fm = (FixedMessage) message;
            return (fm.getType() == getType());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getType();
    }

}
