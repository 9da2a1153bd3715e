package com.sonyericsson.cs.ma.protocol.client.protrom.packet;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A message that can write its body to a stream.
 */
public interface Writable {

    void writeTo(OutputStream stream) throws IOException;
}
