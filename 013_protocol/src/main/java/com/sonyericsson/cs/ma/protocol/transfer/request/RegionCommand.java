package com.sonyericsson.cs.ma.protocol.transfer.request;

/**
 * The command that asks for the region.
 */
public class RegionCommand extends TextCommand {

    /** The command text; hidden like the other protocol texts. */
    private static final String COMMAND = "";

    public RegionCommand() {
        super(COMMAND, null);
    }
}
