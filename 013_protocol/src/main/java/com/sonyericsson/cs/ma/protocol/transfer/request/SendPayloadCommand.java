package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that sends a payload value.
 */
public class SendPayloadCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public SendPayloadCommand(String value) {
        super(COMMAND, value);
    }
}
