package com.sonyericsson.cs.ma.protocol.at;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.protocol.MemoryChannel;
import com.sonyericsson.cs.ma.protocol.ProtocolType;

import org.junit.jupiter.api.Test;

/**
 * AT mode detection. The command and reply texts are hidden (empty): every reply then "contains"
 * the OPEN_06 marker, and the key check never reads the phone's six bytes, so its reply does not
 * match the expected one.
 */
class AtProtocolTest {

    @Test
    void modeDetectionWithTheHiddenTexts() throws Exception {
        MemoryChannel channel = new MemoryChannel();
        AtProtocol at = new AtProtocol();

        assertEquals(ProtocolType.PROTOCOL_AT, at.getType());
        assertEquals(ConnectionMode.OPEN_06, at.detectState(channel));
        assertTrue(at.verifyKey(channel));
        assertEquals(0, channel.written().length);
    }
}
