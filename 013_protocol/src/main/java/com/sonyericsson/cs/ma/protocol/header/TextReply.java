package com.sonyericsson.cs.ma.protocol.header;

/**
 * The reply to a text sent to the phone.
 */
public class TextReply extends FieldReply {

    /** The positive answer; hidden like the other protocol texts. */
    private static final String OK = "";

    public boolean isOk() {
        return field(0).equalsIgnoreCase(OK);
    }
}
