package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that tells the progress of the upload in percent.
 */
public class ProgressRequest extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public ProgressRequest(String percent) {
        super(COMMAND, percent);
    }
}
