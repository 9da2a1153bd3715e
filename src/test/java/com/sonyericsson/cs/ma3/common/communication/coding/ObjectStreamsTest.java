package com.sonyericsson.cs.ma3.common.communication.coding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.PingRequest;
import com.sonyericsson.cs.ma3.common.communication.common.SleepRequest;
import com.sonyericsson.cs.ma3.common.communication.common.TransactionRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObjectStreamsTest {

    private static ClientRequest[] requests() {
        return new ClientRequest[] {new PingRequest(new byte[] {1, 2, 3}),
                new TransactionRequest(new ClientRequest[] {new SleepRequest(250)})};
    }

    private static void assertRequests(Object[] read) {
        assertEquals(2, read.length);
        assertArrayEquals(new byte[] {1, 2, 3}, ((PingRequest) read[0]).getLoopData());
        assertEquals(250, ((SleepRequest) ((TransactionRequest) read[1]).getRequests()[0]).getSleepInMills());
    }

    @Test
    void requestsRoundTripThroughAPlainVersionedStream() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectStreams.writeObjectsEncoded(out, requests(), null, false, (byte) 0);
        assertEquals('0', out.toByteArray()[0]);
        assertEquals(0, out.toByteArray()[1]);
        assertRequests(ObjectStreams.readObjects(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test
    void leadingStuffingIsSkipped() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream objects = ObjectStreams.openObjectOutput(out, null, false, (byte) 0);
        objects.writeObject(new Object[] {StuffingObject.newObject(64, true)});
        objects.writeObject(new Object[] {StuffingObject.newObject(16, false)});
        objects.writeObject(requests());
        objects.close();
        assertRequests(ObjectStreams.readObjects(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test
    void aTemporaryFileIsCopiedOutAndRemoved(@TempDir Path dir) throws Exception {
        File tmp = dir.resolve("request.tmp").toFile();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectStreams.writeObjectsEncoded(out, requests(), tmp, false, (byte) 0);
        assertFalse(tmp.exists());
        assertRequests(ObjectStreams.readObjects(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test
    void unknownMarkersAndVersionsAreRefused() throws Exception {
        assertThrows(IOException.class, () -> ObjectStreams.writeObjectsEncoded(new ByteArrayOutputStream(),
                requests(), null, false, (byte) 1));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectStreams.writeObjectsEncoded(out, requests(), null, false, (byte) 0);
        byte[] bytes = out.toByteArray();
        bytes[0] = 'X';
        assertThrows(IOException.class, () -> ObjectStreams.readObjects(new ByteArrayInputStream(bytes)));
        bytes[0] = '0';
        bytes[1] = 1;
        assertThrows(IOException.class, () -> ObjectStreams.readObjects(new ByteArrayInputStream(bytes)));
    }

    @Test
    void classesFromOtherLibrariesAreNotRead() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectStreams.writeObjectsEncoded(out, new Object[] {new javax.naming.CompositeName("a/b")}, null, false, (byte) 0);
        assertThrows(IOException.class, () -> ObjectStreams.readObjects(new ByteArrayInputStream(out.toByteArray())));
    }
}
