package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks for the name.
 */
public class LanguageCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public LanguageCommand() {
        super(COMMAND, null);
    }
}
