package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that switches a function on (1) or off (0).
 */
public class SetFlagCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public SetFlagCommand(boolean on) {
        super(COMMAND, on ? "1" : "0");
    }
}
