package com.sonyericsson.cs.ma.protocol.decoding;

/**
 * Ends a session (type 3); with <code>true</code> the phone also leaves the ROM protocol.
 */
public class FinishCommand extends Message {

    private final boolean leave;

    public FinishCommand(final boolean leave) {
        super(TYPE_FINISH);
        this.leave = leave;
    }

    @Override
    byte[] getPayload() {
        return new byte[] { (byte) (leave ? 1 : 0) };
    }
}
