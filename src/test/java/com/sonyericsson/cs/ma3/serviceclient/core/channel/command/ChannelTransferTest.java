package com.sonyericsson.cs.ma3.serviceclient.core.channel.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class ChannelTransferTest {

    // The phone acknowledges every packet and answers data, last chunks and the store request with status 0.
    private static byte[] phone(byte[] w) {
        if (w.length == 1) {
            return null;
        }
        try {
            byte code = new Packet(w).getBody().getCode();
            if (code == 15 || code == 18 || code == 19) {
                return ByteUtils.concat(Command.ACK,
                        new Packet((byte) 3, new byte[] { code, 0 }, true, (byte) 1, (byte) 1).toBytes());
            }
            return Command.ACK;
        } catch (ProtocolException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
    }

    @Test
    void aCheckedTransferSendsAMessageWithAnEmptyPayload() throws Exception {
        // Header: one message; then the message: type 7, length 0, no payload (numbers little-endian).
        byte[] file = { 1, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0 };
        ClientSession session = proxy(ClientSession.class, (p, m, a) -> Boolean.TRUE);
        ChannelTransfer transfer = new ChannelTransfer(new FakeDevice(ChannelTransferTest::phone), session) {
        };
        transfer.expectedLength = 4;
        FileEntry entry = proxy(FileEntry.class, (p, m, a) -> m.getName().equals("getSize")
                ? (Object) Long.valueOf(file.length) : new ByteArrayInputStream(file));

        assertTrue(transfer.sendStreamChecked(entry));
    }
}
