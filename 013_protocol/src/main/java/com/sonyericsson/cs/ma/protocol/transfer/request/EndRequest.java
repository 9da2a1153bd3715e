package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that ends a chunk.
 */
public class EndRequest extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public EndRequest() {
        super(COMMAND, null);
    }
}
