package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer.framing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CommandBuilderTest {

    @Test
    void aBlockSetupForTheFifthAddressTargetsAddressFive() {
        CommandBuilder builder = new CommandBuilder();

        byte[] payload = builder.createBlockSetup(16, 0, builder.ADDRESS_FIVE, 1, (byte) 0).getPayload();

        assertArrayEquals(new byte[] { 5, 0, 0, 0 }, Arrays.copyOfRange(payload, 8, 12));
    }
}
