package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks for the language.
 */
public class PlatformCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public PlatformCommand() {
        super(COMMAND, null);
    }
}
