/*
 * Checks S1Protocol.readRecord against queued type-12 reply frames and decodes the request frame
 * it wrote. It also checks hasNonZeroKey with a full-size record and with a 20-byte record.
 */
package com.sonyericsson.cs.ma.protocol.s1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sonyericsson.cs.ma.data.record.Record;
import com.sonyericsson.cs.ma.protocol.MemoryChannel;
import com.sonyericsson.cs.ma.protocol.ProtocolType;
import com.sonyericsson.cs.ma.protocol.frame.Frame;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * S1: records are fetched by id in frames of type 12 and checked on the host.
 */
class S1ProtocolTest {

    private static byte[] reply(byte[] record) {
        return new Frame(12, false, false, false, record).toBytes();
    }

    @Test
    void recordIsFetchedByIdAndItsKeyChecked() throws Exception {
        byte[] record = new byte[430];
        // One non-zero byte makes the returned record distinguishable from the second queued
        // reply.
        record[7] = 1;
        // Replies are consumed in order: the first by readRecord and the second by hasNonZeroKey.
        MemoryChannel channel = new MemoryChannel().reply(reply(record)).reply(reply(new byte[430]));
        S1Protocol s1 = new S1Protocol();

        assertEquals(ProtocolType.PROTOCOL_S1, s1.getType());
        Record read = s1.readRecord(channel, 2010);
        assertEquals(2010, read.getId());
        assertArrayEquals(record, read.getBytes());

        // The written bytes are parsed back as a frame: type 12 with a 4-byte payload.
        Frame request = Frame.read(new MemoryChannel().feed(channel.written()), 100);
        assertEquals(12, request.getType());
        assertEquals(4, request.getPayload().length);

        assertFalse(s1.hasNonZeroKey(channel));
    }

    @Test
    void shortRecordHasNoKey() throws Exception {
        // A record this short is taken as having no key, whatever its first bytes hold.
        MemoryChannel channel = new MemoryChannel().reply(reply(Arrays.copyOf(new byte[] { 1 }, 20)));
        assertFalse(new S1Protocol().hasNonZeroKey(channel));
    }
}
