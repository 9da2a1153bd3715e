/*
 * Declares a command layer over a GenericCommunicationChannel that reads a name, reads a response,
 * and sends a command array to get reply bytes, plus two fixed command sequences of five and four
 * bytes.
 */
package com.sonyericsson.cs.ma.protocol.codec;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

public interface CommandSet {

    byte[] QUERY_CMD = {
        0,
        1,
        0,
        0,
        0
    };
    byte[] INFO_CMD = {
        0,
        1,
        0,
        1
    };

    String readName(GenericCommunicationChannel channel) throws IOException;

    byte[] readResponse(GenericCommunicationChannel channel) throws IOException;

    byte[] sendCommand(byte[] command, GenericCommunicationChannel channel) throws IOException;

}
