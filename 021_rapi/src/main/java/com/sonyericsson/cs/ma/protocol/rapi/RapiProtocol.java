/*
 * Routes protocol operations for a channel to that channel's remote device file state. Received
 * data goes to a DataHandler. Parameter sends resolve the path and execute that remote file with
 * the value. Requests resolve the path and create a directory. Data sends are streamed through a
 * StreamDownloader. The public static flag flipped is shared with RapiPathResolver.counter and
 * WinMobileServiceActivator: sendParameter toggles the flag when counter is nonzero, and sendData
 * bumps counter when the flag is set, so the order of these calls changes both values.
 */
package com.sonyericsson.cs.ma.protocol.rapi;

import com.sonyericsson.cs.ma.protocol.Protocol;
import com.sonyericsson.cs.ma.protocol.ProtocolException;
import com.sonyericsson.cs.ma.protocol.ProtocolType;
import com.sonyericsson.cs.ma.protocol.handler.DataHandler;
import com.sonyericsson.cs.ma.protocol.rapi.support.path.RemoteDeviceFiles;
import com.sonyericsson.cs.ma.protocol.rapi.support.path.RemoteDeviceFilesManager;
import com.sonyericsson.cs.ma.protocol.rapi.support.path.RapiPathResolver;
import com.sonyericsson.cs.ma.protocol.rapi.support.path.StreamDownloader;
import com.sonyericsson.cs.ma.protocol.transfer.TransferRequest;
import com.sonyericsson.cs.ma.protocol.transfer.TransferSupport;
import com.sonyericsson.cs.ma3.core.device.io.ChannelException;
import com.sonyericsson.cs.ma3.core.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

public class RapiProtocol implements Protocol, TransferSupport {
    
    private DataHandler sessionHandler;
    private StreamDownloader streamDownloader;

    /**
     * Static, so every instance and WinMobileServiceActivator read and write the same value.
     */
    public static boolean flipped;
    
    public RapiProtocol() {
        sessionHandler = new DataHandler();
        streamDownloader = new StreamDownloader();
    }

    @Override
    public ProtocolType getProtocol() {
        return ProtocolType.PROTOCOL_RAPI;
    }

    @Override
    public void onDataReceived(GenericCommunicationChannel channel, InputStream inputStream) throws IOException {
        sessionHandler.handle(this, channel, inputStream);
    }

    @Override
    public void onUnregistered(GenericCommunicationChannel channel, String path) {
    }

    @Override
    public boolean canHandle(GenericCommunicationChannel channel, String path) {
        return false;
    }

    @Override
    public void sendParameter(GenericCommunicationChannel channel, String path, String value) throws ProtocolException, ChannelException {
        // The counter is read before resolving and executing, and the toggle below uses that
        // value: a counter of 0 leaves flipped as it is, while a counter of 3 inverts it.
        int count = RapiPathResolver.counter;
        String resolvedPath = RapiPathResolver.resolvePath(path, getChannelState(channel));
        // The channel state is looked up again here rather than reused, so each call goes back to
        // the singleton manager.
        getChannelState(channel).executeFile(resolvedPath, value);
        
        if (count != 0) {
            flipped = flipped ? false : true;
        }
    }

    @Override
    public void sendRequest(GenericCommunicationChannel channel, String path) throws ChannelException {
        // The resolved path is always created as a directory; no value is sent.
        String resolvedPath = RapiPathResolver.resolvePath(path, getChannelState(channel));
        getChannelState(channel).createDirectory(resolvedPath);
    }

    @Override
    public void sendData(GenericCommunicationChannel channel, String path, TransferRequest request, long length, InputStream inputStream) throws ProtocolException {
        // The snapshot is taken before the download, so when flipped is set the counter becomes
        // the old value plus one, overwriting any change made during the download.
        int count = RapiPathResolver.counter;
        
        // Unlike the other send methods, the raw path is passed on here without RapiPathResolver.
        streamDownloader.download(getChannelState(channel), path, request, length, inputStream);
        
        if (flipped) {
            RapiPathResolver.counter = count + 1;
        }
    }

    @Override
    public String[] listNames(GenericCommunicationChannel channel) {
        return null;
    }

    @Override
    public String[] listEntries(GenericCommunicationChannel channel) {
        return null;
    }

    @Override
    public void onDelete(GenericCommunicationChannel channel, String path) {
    }

    @Override
    public byte[] readBytes(GenericCommunicationChannel channel, String path) {
        return null;
    }

    /**
     * Nothing is cached in this class; per-channel state lives in the singleton
     * RemoteDeviceFilesManager and is fetched on each call.
     */
    private RemoteDeviceFiles getChannelState(GenericCommunicationChannel channel) {
        RemoteDeviceFilesManager deviceFilesManager = RemoteDeviceFilesManager.getInstance();
        return deviceFilesManager.forChannel(channel);
    }
}
