/*
 * Adapts the FileService interface to one RapiProtocol instance. Each method passes the channel,
 * and the path where there is one, to a single protocol call and returns that call's result
 * unchanged. The class keeps no state besides the protocol it is given, so it adds no rules on the
 * order of calls.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.counter;

import com.sonyericsson.cs.ma.protocol.filesystem.FileService;
import com.sonyericsson.cs.ma.protocol.filesystem.TransferFlags;
import com.sonyericsson.cs.ma.protocol.rapi.RapiProtocol;
import com.sonyericsson.cs.ma.protocol.transfer.TransferRequest;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * The phone's file system, as the zip importer writes to it, through the file transfer support of
 * the RAPI protocol.
 */
class RapiFileService implements FileService {

    /**
     * Every call on this service goes to this protocol; it is set once in the constructor and
     * never replaced.
     */
    private final RapiProtocol protocol;

    RapiFileService(RapiProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public boolean exists(GenericCommunicationChannel channel, String path) {
        return protocol.canHandle(channel, path);
    }

    @Override
    public void removeDirectory(GenericCommunicationChannel channel, String path) {
        protocol.onUnregistered(channel, path);
    }

    @Override
    public void upload(GenericCommunicationChannel channel, String path, TransferFlags flags, long size,
            InputStream stream) throws IOException {
        // Only this method and createDirectory declare IOException, so only these two report a
        // failure to the caller as a checked exception.
        protocol.sendData(channel, path, new TransferRequest(), size, stream);
    }

    @Override
    public String[] listFiles(GenericCommunicationChannel channel) {
        // Neither listing takes a path, and both return the protocol's array as it is, null
        // included.
        return protocol.listNames(channel);
    }

    @Override
    public String[] listDirectories(GenericCommunicationChannel channel) {
        return protocol.listEntries(channel);
    }

    @Override
    public void createDirectory(GenericCommunicationChannel channel, String path) throws IOException {
        protocol.sendRequest(channel, path);
    }

    @Override
    public void removeFile(GenericCommunicationChannel channel, String path) {
        protocol.onDelete(channel, path);
    }

    @Override
    public byte[] download(GenericCommunicationChannel channel, String path) {
        return protocol.readBytes(channel, path);
    }
}
