package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks for the country.
 */
public class CountryCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public CountryCommand() {
        super(COMMAND, null);
    }
}
