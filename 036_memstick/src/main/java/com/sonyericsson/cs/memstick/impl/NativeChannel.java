package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.memstick.api.NativeLayer;

import java.io.IOException;

/**
 * A device opened through the native layer: reads at an offset, writes in sequence and counts the bytes written.
 */
public class NativeChannel {

    private final NativeLayer nativeLayer;

    /** The path of the opened device, null while none is open. */
    private String path = null;

    private long bytesWritten = 0;

    public NativeChannel(final NativeLayer nativeLayer) {
        this.nativeLayer = nativeLayer;
    }

    /**
     * @param devicePath the path of the device to open
     * @throws IOException if the device could not be opened
     */
    public void open(final String devicePath) throws IOException {
        nativeLayer.open(devicePath);
        path = devicePath;
        bytesWritten = 0;
    }

    /**
     * @return true if the device was closed, false if it failed or none was open
     */
    public boolean close() {
        if (path == null) {
            return false;
        }
        final boolean closed = nativeLayer.close(path);
        path = null;
        return closed;
    }

    /**
     * @param data the bytes to write after the ones written before
     * @return true if the bytes were written
     */
    public boolean write(final byte[] data) {
        if (path == null || !nativeLayer.sendData(path, data, data.length)) {
            return false;
        }
        bytesWritten += data.length;
        return true;
    }

    /**
     * @param size the number of bytes to read
     * @param offset the offset to read from
     * @return the bytes read
     * @throws IOException if no device is open or the bytes could not be read
     */
    public byte[] read(final int size, final int offset) throws IOException {
        if (path == null) {
            throw new IOException("no device open");
        }
        return nativeLayer.readBuffer(path, size, offset);
    }

    public long getBytesWritten() {
        return bytesWritten;
    }
}
