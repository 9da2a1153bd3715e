package com.sonyericsson.cs.ma.protocol.chip;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.protocol.MemoryChannel;
import com.sonyericsson.cs.ma.protocol.ProtocolException;

import org.junit.jupiter.api.Test;

/**
 * Chip identification: '?' is sent twice and both 8-byte answers must agree.
 */
class ChipIdentifierTest {

    private static final byte[] ID = { 0x44, 0x42, 0x32, 0x30, 0x31, 0x30, 0x41, 0x42 };

    @Test
    void agreeingAnswersAreLookedUp() throws Exception {
        MemoryChannel channel = new MemoryChannel().reply(ID).reply(ID);

        // the names of the known chips are hidden (empty), so a real id is not known
        assertNull(new ChipIdentifier().detectChip(channel));
        assertArrayEquals(new byte[] { 0x3f, 0x3f }, channel.written());
    }

    @Test
    void differingOrMissingAnswersFail() {
        byte[] other = ID.clone();
        other[7] = 0x43;
        assertThrows(ProtocolException.class,
                () -> new ChipIdentifier().detectChip(new MemoryChannel().reply(ID).reply(other)));
        assertThrows(java.io.IOException.class, () -> new ChipIdentifier().detectChip(new MemoryChannel().reply(ID)));
    }
}
