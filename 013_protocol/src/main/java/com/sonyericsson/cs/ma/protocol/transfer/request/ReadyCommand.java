package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks whether the phone is ready.
 */
public class ReadyCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public ReadyCommand() {
        super(COMMAND, null);
    }
}
