package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DataBlockTest {

    @Test
    void aBuiltBlockAndItsParsedBytesPassTheChecksum() throws Exception {
        DataBlock block = new CommandBuilder().createStringCommand("abc");

        assertTrue(block.verifyChecksum());
        assertTrue(new DataBlock(block.toBytes()).verifyChecksum());
    }
}
