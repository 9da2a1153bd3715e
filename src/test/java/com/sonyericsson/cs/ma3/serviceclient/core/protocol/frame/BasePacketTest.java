package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.sonyericsson.cs.ma.protocol.MemoryChannel;
import org.junit.jupiter.api.Test;

class BasePacketTest {

    @Test
    void receiveReadsAFrameOfCategoryZero() throws Exception {
        ResponseFrame sent = new ResponseFrame(2, 1);
        sent.fill(33, new byte[] { 0x00, 0x07 }, false, 0, 1);
        MemoryChannel channel = new MemoryChannel().feed(sent.toBytes());
        ResponseFrame received = new ResponseFrame(2, 1);
        received.receive(channel, 1000);
        assertArrayEquals(sent.toBytes(), received.toBytes());
    }
}
