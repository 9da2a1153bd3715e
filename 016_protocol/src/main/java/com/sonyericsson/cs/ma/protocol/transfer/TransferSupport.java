/*
 * File transfer operations on a phone channel, each addressed by a path on the phone. DataHandler
 * unpacks a received zip archive and calls sendData once for each file entry, passing the entry
 * name as the path, a null request and the zip stream positioned at that entry.
 */
package com.sonyericsson.cs.ma.protocol.transfer;

import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma3.core.device.io.ChannelException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * File transfer operations of a protocol, addressed by path on the phone.
 */
public interface TransferSupport {

    void onDataReceived(GenericCommunicationChannel channel, InputStream input) throws IOException;

    void onUnregistered(GenericCommunicationChannel channel, String path);

    boolean canHandle(GenericCommunicationChannel channel, String path);

    void sendParameter(GenericCommunicationChannel channel, String path, String value) throws ProtocolException, ChannelException;

    void sendRequest(GenericCommunicationChannel channel, String path) throws ChannelException;

    /**
     * DataHandler takes the length from ZipEntry.getSize, so it is -1 when the archive does not
     * record the entry's size, and the request may be null.
     */
    void sendData(GenericCommunicationChannel channel, String path, TransferRequest request, long length, InputStream input)
            throws ProtocolException;

    String[] listNames(GenericCommunicationChannel channel);

    String[] listEntries(GenericCommunicationChannel channel);

    void onDelete(GenericCommunicationChannel channel, String path);

    byte[] readBytes(GenericCommunicationChannel channel, String path);
}
