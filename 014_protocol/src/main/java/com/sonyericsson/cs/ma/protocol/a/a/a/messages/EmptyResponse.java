/*
 * A response message built with code 11 and no payload: read passes the stream to the inherited
 * readResponse and then returns a new empty ByteArrayPacket.
 */
package com.sonyericsson.cs.ma.protocol.a.a.a.messages;

import com.sonyericsson.cs.ma.protocol.client.protrom.packet.Writable;
import java.io.IOException;
import java.io.InputStream;

public class EmptyResponse extends ResponseMessage implements Writable {

    public EmptyResponse() {
        super(11);
    }

    public static ByteArrayPacket read(final InputStream inputStream) throws IOException {
        readResponse(inputStream);
        return new ByteArrayPacket();
    }
}
