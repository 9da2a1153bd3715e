package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks for an acknowledge.
 */
public class AckCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public AckCommand() {
        super(COMMAND, null);
    }
}
