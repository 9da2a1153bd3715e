package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that starts the data of a chunk.
 */
public class DataStartRequest extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public DataStartRequest() {
        super(COMMAND, null);
    }
}
