package com.sonyericsson.cs.ma.identification.transfer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.identification.MemoryChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DataBlockSenderTest {

    @Test
    void headerBlockAndRestAreSentAndAcknowledged() throws Exception {
        byte[] header = new byte[896];
        header[0] = (byte) 0xba;
        header[1] = (byte) 0xbe;
        header[552] = 10;
        header[744] = (byte) 0xb8;
        header[745] = 0x0b;
        byte[] data = new byte[10 + 3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(header);
        file.write(data);
        MemoryChannel channel = new MemoryChannel(null, 20);

        new DataBlockSender(channel).transferData(new ByteArrayInputStream(file.toByteArray()));

        file.write(6);
        assertArrayEquals(file.toByteArray(), channel.written.toByteArray());
    }

    @Test
    void aBlockWithoutTheMarkIsRejected() {
        MemoryChannel channel = new MemoryChannel(null, 20);
        assertThrows(IOException.class,
                () -> new DataBlockSender(channel).transferData(new ByteArrayInputStream(new byte[896])));
        assertEquals(0, channel.written.size());
    }

    @Test
    void aPacketIsFilledWhenTheStreamHandsOutItsBytesInParts() throws Exception {
        byte[] data = new byte[896 + 10 + 5];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i + 1);
        }
        MemoryChannel channel = new MemoryChannel(null, 20);
        channel.feed(new byte[21]);

        new DataBlockSender(channel).streamPackets(new SequenceInputStream(new ByteArrayInputStream(data, 0, 100),
                new ByteArrayInputStream(data, 100, data.length - 100)), data.length, 10);

        assertArrayEquals(Arrays.copyOfRange(data, 0, 896), Arrays.copyOfRange(channel.written.toByteArray(), 5, 901));
    }

    @Test
    void aReadBlockIsAcknowledged() throws Exception {
        MemoryChannel channel = new MemoryChannel(null, 20);
        channel.feed(new byte[] { 0, 0, 0, 12, 0, 0, 0, 0, 0, 0, 0, 'a', 'b', 'c', 0, 0, 0, 0 });

        assertEquals("abc", new String(new TagReader().readBlock(channel)));
        assertEquals(6, channel.written.toByteArray()[channel.written.size() - 1]);
    }

    @Test
    void recordsAreFoundByType() {
        byte[] tlv = { 1, 2, 'a', 'b', 7, 3, 'x', 'y', 'z', 9, 5, 'q' };
        TagReader reader = new TagReader();
        assertEquals("xyz", reader.findRecord(tlv, 7));
        assertEquals("q", reader.findRecord(tlv, 9));
        assertEquals("", reader.findRecord(tlv, 4));
    }
}
