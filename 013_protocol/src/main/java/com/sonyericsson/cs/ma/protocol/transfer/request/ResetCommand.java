package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that resets the phone.
 */
public class ResetCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public ResetCommand() {
        super(COMMAND, null);
    }
}
