package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that sends a text.
 */
public class SendTextCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public SendTextCommand(String text) {
        super(COMMAND, text);
    }
}
