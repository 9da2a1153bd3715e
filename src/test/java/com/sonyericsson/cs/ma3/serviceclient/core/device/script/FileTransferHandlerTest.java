package com.sonyericsson.cs.ma3.serviceclient.core.device.script;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.FakeSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ClientSession;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * A file streamed to the phone in blocks (the private step of the transfer, reached directly: the
 * step before it reads the file from the data-file cache).
 */
class FileTransferHandlerTest {

    @Test
    void aFileShorterThanItsDeclaredSizeFailsTheTransfer() throws Exception {
        FakeSession.loadMessages();
        Method streamFile = FileTransferHandler.class.getDeclaredMethod("streamFile", ClientSession.class,
                GenericCommunicationChannel.class, InputStream.class, long.class, int.class);
        streamFile.setAccessible(true);

        InvocationTargetException thrown = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(InvocationTargetException.class, () -> streamFile.invoke(new FileTransferHandler(),
                        null, new FakeDevice(b -> null), new ByteArrayInputStream(new byte[3]), 5L, 2048)));

        assertInstanceOf(IOException.class, thrown.getCause());
    }
}
