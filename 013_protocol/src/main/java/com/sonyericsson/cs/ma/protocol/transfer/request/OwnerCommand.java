package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks for the owner.
 */
public class OwnerCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public OwnerCommand() {
        super(COMMAND, null);
    }
}
