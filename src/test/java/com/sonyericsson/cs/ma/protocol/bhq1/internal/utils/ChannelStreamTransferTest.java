package com.sonyericsson.cs.ma.protocol.bhq1.internal.utils;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.protocol.MemoryChannel;
import com.sonyericsson.cs.ma3.core.device.io.DeviceIOException;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The phone's native layer stands in as one that opens and closes the flash stream but rejects every
 * packet.
 */
class ChannelStreamTransferTest {

    private static final int PACKET = 1048576;

    @BeforeEach
    void rejectingPhone() throws Exception {
        Field layer = ChannelSession.class.getDeclaredField("nativeLayer");
        layer.setAccessible(true);
        layer.set(ChannelSession.getInstance(), new BHQ1FlashNativeLayer() {
            @Override
            protected boolean openFlashStream(long channel) {
                return true;
            }

            @Override
            protected boolean writeStream(long channel, byte[] buffer, int length) {
                return false;
            }

            @Override
            protected boolean closeStream(long channel) {
                return true;
            }

            @Override
            protected boolean disconnect(long channel) {
                return true;
            }
        });
    }

    @Test
    void aRejectedPacketBeforeTheLastFailsTheTransfer() {
        assertThrows(DeviceIOException.class, () -> new ChannelStreamTransfer().transfer(new MemoryChannel(), null,
                new ByteArrayInputStream(new byte[PACKET + 1]), PACKET + 1));
    }

    @Test
    void aRejectedLastPacketFailsTheTransfer() {
        assertThrows(DeviceIOException.class, () -> new ChannelStreamTransfer().transfer(new MemoryChannel(), null,
                new ByteArrayInputStream(new byte[10]), 10));
    }
}
