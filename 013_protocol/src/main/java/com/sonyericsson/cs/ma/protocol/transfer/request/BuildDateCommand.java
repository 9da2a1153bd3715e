package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks for the platform.
 */
public class BuildDateCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public BuildDateCommand() {
        super(COMMAND, null);
    }
}
