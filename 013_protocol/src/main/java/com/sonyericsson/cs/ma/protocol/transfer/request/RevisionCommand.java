package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks for product code, revision, vendor and build date.
 */
public class RevisionCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public RevisionCommand() {
        super(COMMAND, null);
    }
}
