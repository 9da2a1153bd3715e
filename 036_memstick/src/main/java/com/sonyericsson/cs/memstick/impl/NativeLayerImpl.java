/*
 * Binds each NativeLayer operation to a native method in a loaded library. open, close, sendData
 * and readBuffer are synchronized on the instance, so they run one at a time per object. The disk
 * list query is not synchronized.
 */
package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.annotation.KeepName;
import com.sonyericsson.cs.memstick.api.NativeLayer;

import java.io.IOException;

/**
 * Native layer base implementation.
 */
@KeepName
public class NativeLayerImpl implements NativeLayer {

    @Override
    public synchronized native boolean close(String path);

    @Override
    public synchronized native void open(String path) throws IOException;

    @Override
    public synchronized native boolean sendData(String path, byte[] buffer, long size);

    @Override
    public synchronized native byte[] readBuffer(String path, int size, int offset) throws IOException;

    @Override
    public native String[] getInsertedRemovebleDiskList();
}
