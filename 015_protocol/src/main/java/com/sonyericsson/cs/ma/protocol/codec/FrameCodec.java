/*
 * Declares a frame codec that transmits, receives and fetches byte arrays over a channel, with a
 * boolean choosing a header or an end signal, plus fixed two-byte start and end markers.
 */
package com.sonyericsson.cs.ma.protocol.codec;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;

public interface FrameCodec {

    byte[] EMPTY_PAIR = new byte[2];
    byte[] SINGLE_ZERO = new byte[1];
    byte[] PAD_PAIR = new byte[2];
    /**
     * Interface constants initialize in declaration order, so SINGLE_ZERO must stay above
     * CMD_START and CMD_END; its element is zero because Java zero-fills new arrays.
     */
    byte[] CMD_START = {
        SINGLE_ZERO[0],
        1
    };
    byte[] CMD_END = {
        SINGLE_ZERO[0],
        2
    };

    byte[] transmit(GenericCommunicationChannel channel,
            boolean header, byte[] data) throws IOException;

    byte[] receive(GenericCommunicationChannel channel,
            boolean endSignal, byte[] data) throws IOException;

    byte[] fetch(GenericCommunicationChannel channel, boolean endSignal)
            throws IOException;

}
