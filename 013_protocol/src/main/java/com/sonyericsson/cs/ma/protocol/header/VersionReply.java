package com.sonyericsson.cs.ma.protocol.header;

import java.nio.charset.StandardCharsets;

/**
 * The reply with the version of the phone.
 */
public class VersionReply extends FieldReply {

    public byte[] getVersion() {
        return getText().getBytes(StandardCharsets.US_ASCII);
    }
}
