package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that sends a data value.
 */
public class SendDataCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public SendDataCommand(String value) {
        super(COMMAND, value);
    }
}
