package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply to the question whether the phone is ready.
 */
public class ReadyReply extends FieldReply {

    /** The answer of a ready phone; hidden like the other protocol texts. */
    private static final String READY = "";

    public boolean isReady() {
        return field(0).equalsIgnoreCase(READY);
    }
}
