package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks for the address.
 */
public class AddressCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public AddressCommand() {
        super(COMMAND, null);
    }
}
