package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks for the version.
 */
public class InitCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public InitCommand() {
        super(COMMAND, null);
    }
}
