/*
 * The constructor fixes the service class, operator id, timeouts and channel once, so every file
 * this sink writes goes out with the same frame settings; the writes share no other state, and any
 * failure, whether an overlong name, a refused page or a protocol error, reaches the caller as
 * IOException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.command.filetransfer.sink;

import com.sonyericsson.cs.ma.protocol.script.PackageParser;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.command.ProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.scriptrow.response.GdfsTransferClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes the files of a package to the phone's file pages, one request frame per file, as
 * {@link GdfsTransferClient} writes its units (source 32): the length of the name (one byte), the
 * name and the data. The phone must answer each with status 0.
 */
public class PageFileWriterSink implements PackageParser.Sink {

    private final int serviceClass;

    private final int operatorId;

    private final int sendTimeout;

    private final int interByteTimeout;

    private final int receiveTimeout;

    private final GenericCommunicationChannel channel;

    public PageFileWriterSink(int serviceClass, int operatorId, int sendTimeout, int interByteTimeout,
            int receiveTimeout, GenericCommunicationChannel channel) {
        this.serviceClass = serviceClass;
        this.operatorId = operatorId;
        this.sendTimeout = sendTimeout;
        this.interByteTimeout = interByteTimeout;
        this.receiveTimeout = receiveTimeout;
        this.channel = channel;
    }

    @Override
    public void write(String name, byte[] data) throws IOException {
        byte[] nameBytes = name.getBytes(StandardCharsets.ISO_8859_1);
        // The length travels in one unsigned byte, so 255 is the largest it can hold; a 256-byte
        // name would wrap to 0.
        if (nameBytes.length > 255) {
            throw new IOException("Name too long: " + name);
        }
        // For example, a 5-byte name with 10 bytes of data gives a 16-byte page: page[0] = 5, the
        // name at 1 to 5, the data from 6.
        byte[] page = new byte[1 + nameBytes.length + data.length];
        page[0] = (byte) nameBytes.length;
        System.arraycopy(nameBytes, 0, page, 1, nameBytes.length);
        System.arraycopy(data, 0, page, 1 + nameBytes.length, data.length);
        try {
            byte[] answer = GdfsTransferClient.request(channel, serviceClass, operatorId, 32, page, sendTimeout,
                    interByteTimeout, receiveTimeout);
            // request already throws ProtocolException on an empty answer, so answer[0], the
            // phone's status, always exists here.
            if (answer[0] != 0) {
                throw new IOException("Page " + name + " refused: " + answer[0]);
            }
        } catch (ProtocolException e) {
            // Only the message is carried into the IOException, so callers see protocol failures
            // and refused pages the same way.
            throw new IOException(e.getMessage());
        }
    }
}
