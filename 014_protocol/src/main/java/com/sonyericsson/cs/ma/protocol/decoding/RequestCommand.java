package com.sonyericsson.cs.ma.protocol.decoding;

/**
 * A request (type 0) for one kind of information: 0 the status, 1 the identity.
 */
public class RequestCommand extends Message {

    private final byte kind;

    public RequestCommand(final byte kind) {
        super(TYPE_REQUEST);
        this.kind = kind;
    }

    @Override
    byte[] getPayload() {
        return new byte[] { kind };
    }
}
