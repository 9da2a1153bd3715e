package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class AbstractFrameTest {

    @Test
    void fillWithoutValueBuildsTheSameFrameWhenVerbose() throws Exception {
        PlainFrame quiet = new PlainFrame(2, 1);
        quiet.fill(0, null, false, 1, 1);
        boolean verbose = ProtocolFlags.verbose;
        ProtocolFlags.verbose = true;
        try {
            PlainFrame traced = new PlainFrame(2, 1);
            traced.fill(0, null, false, 1, 1);
            assertArrayEquals(quiet.toBytes(), traced.toBytes());
        } finally {
            ProtocolFlags.verbose = verbose;
        }
    }
}
