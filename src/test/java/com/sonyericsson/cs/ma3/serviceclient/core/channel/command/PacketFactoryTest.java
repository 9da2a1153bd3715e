package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PacketFactoryTest {

    @Test
    void aRequestIsFramedAndParsedBack() throws Exception {
        byte[] bytes = PacketFactory.createLoadPageRequest((byte) 2, (byte) 3).toBytes();

        Packet parsed = new Packet(bytes);
        assertEquals(LookupException.TYPE_DATA.getCode(), parsed.getHeader().getType());
        assertEquals(2, parsed.getHeader().getPartId());
        assertEquals(3, parsed.getHeader().getMaxPartId());
        assertEquals(LookupException.CMD_LOAD_PAGE.getCode(), PacketFactory.decodeCode(bytes));
        assertEquals(0, PacketFactory.decodeStatus(bytes));
        assertEquals(0, PacketFactory.decodePayload(bytes).length);
    }

    @Test
    void dataIsCutIntoChunksWithTheLastOneMarked() throws Exception {
        byte[] data = new byte[PacketFactory.CHUNK_SIZE + 5];
        Arrays.fill(data, (byte) 9);

        Packet[] chunks = PacketFactory.encodeChunks(data, (byte) 1, (byte) 1);

        assertEquals(2, chunks.length);
        byte[] first = chunks[0].getBody().getPayload();
        byte[] last = chunks[1].getBody().getPayload();
        assertEquals(LookupException.CMD_CHUNK.getCode(), chunks[0].getBody().getCode());
        assertEquals(0, first[0]);
        assertEquals(PacketFactory.CHUNK_SIZE + 1, first.length);
        assertEquals(1, last[0]);
        assertArrayEquals(new byte[] { 9, 9, 9, 9, 9 }, Arrays.copyOfRange(last, 1, last.length));
    }

    @Test
    void theDefaultPingRequestIsAPingCommand() throws Exception {
        Packet ping = PacketFactory.createDefaultPingRequest();

        assertEquals(LookupException.TYPE_COMMAND.getCode(), ping.getHeader().getType());
        assertEquals(LookupException.CMD_PING.getCode(), ping.getBody().getCode());
    }

    @Test
    void aPacketWhoseBodyLengthDoesNotMatchIsRejected() throws Exception {
        byte[] bytes = PacketFactory.createDefaultRequest().toBytes();

        assertThrows(ProtocolException.class, () -> PacketFactory.decodeCode(Arrays.copyOf(bytes, bytes.length + 1)));
        assertThrows(ProtocolException.class, () -> PacketFactory.decodeCode(new byte[3]));
    }

    @Test
    void errorStatusesAreNamedPerPacketType() {
        byte command = LookupException.TYPE_COMMAND.getCode();
        byte data = LookupException.TYPE_DATA.getCode();

        assertEquals("TYPE_COMMAND\nERR_COMMAND_BUSY",
                PacketFactory.describeError(command, LookupException.ERR_COMMAND_BUSY.getCode()));
        assertEquals("TYPE_DATA\nERR_PAGE_ADDRESS",
                PacketFactory.describeError(data, LookupException.ERR_COMMAND_BUSY.getCode()));
        assertEquals("CMD_LAST_CHUNK", PacketFactory.describeStatus(LookupException.CMD_LAST_CHUNK.getCode()));
    }
}
