package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks for the flags.
 */
public class StatusCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public StatusCommand() {
        super(COMMAND, null);
    }
}
