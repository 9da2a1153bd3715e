package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * The stream channel of a phone reached through its USB device path: the path is opened as a
 * stream and read and written as it is. The phone side has components (the service, command and
 * identity parts); each can be enabled, started, claimed and told a state.
 */
public class DeviceStream extends GenericCommunicationChannelImpl {

    /** Channel type of the service component. */
    public static final int TYPE_SERVICE = 2;

    private static final int COMPONENTS = 3;

    private static final int BUFFER_SIZE = 4096;

    private final String path;

    private final int channelType;

    private RandomAccessFile stream;

    private boolean paused;

    private final boolean[] enabled = new boolean[COMPONENTS];

    private final boolean[] started = new boolean[COMPONENTS];

    private final boolean[] claimed = new boolean[COMPONENTS];

    private final int[][] states = new int[COMPONENTS][];

    private final List<ChannelDataListener> listeners = new ArrayList<ChannelDataListener>();

    /**
     * @param path the USB device path, the channel's device instance id
     * @param portName the port name, the channel's description
     */
    public DeviceStream(String path, String portName) {
        super(path, portName);
        this.path = path;
        this.channelType = TYPE_SERVICE;
        for (int i = 0; i < COMPONENTS; i++) {
            enabled[i] = true;
        }
    }

    public int getChannelType() {
        return channelType;
    }

    @Override
    public int getChannelIndex() {
        return channelType;
    }

    @Override
    protected void internalOpen() throws IOException {
        stream = new RandomAccessFile(path, "rw");
    }

    @Override
    protected boolean internalClose() throws IOException {
        RandomAccessFile s = stream;
        stream = null;
        if (s != null) {
            s.close();
        }
        return true;
    }

    /**
     * Aborts the transfer under way by closing the stream.
     */
    public void cancel() {
        try {
            close();
        } catch (IOException e) {
            // the stream is gone either way
        }
    }

    @Override
    protected boolean internalEmptyRxBuffer() {
        return true;
    }

    @Override
    protected int channelMaxBufferSize() {
        return BUFFER_SIZE;
    }

    @Override
    protected byte[] internalReadBytes(long timeout) throws IOException {
        RandomAccessFile s = stream;
        if (s == null || paused) {
            return null;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        int read = s.read(buffer);
        if (read <= 0) {
            return null;
        }
        byte[] data = new byte[read];
        System.arraycopy(buffer, 0, data, 0, read);
        notifyListeners(data, ChannelDataEvent.DATA_DIRECTION_READ);
        return data;
    }

    @Override
    protected boolean internalWriteBytes(byte[] bytes) {
        RandomAccessFile s = stream;
        if (s == null || paused) {
            return false;
        }
        try {
            s.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A stream has no line settings. */
    @Override
    public boolean setBaudrate(int rate) {
        return false;
    }

    /** A stream has no line settings. */
    @Override
    public boolean setXonXoff(boolean on) {
        return false;
    }

    /** A stream has no line settings. */
    public void applyPortSetting(String setting) {
    }

    /** A stream has no line settings (0 TOS, 1 CAST, 4 RTS/CTS). */
    public boolean setControlOption(int option, boolean on) {
        return false;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
    }

    public void start(int component) {
        setStarted(component, true);
    }

    public void stop(int component) {
        setStarted(component, false);
    }

    public synchronized void setStarted(int component, boolean start) {
        started[component] = start;
    }

    public synchronized void setComponentEnabled(int component, boolean enable) {
        enabled[component] = enable;
    }

    /**
     * @return true while no one holds the component
     */
    public synchronized boolean isComponentFree(int component) {
        return !claimed[component];
    }

    public synchronized void releaseComponent(int component) {
        claimed[component] = false;
    }

    public synchronized void resetComponent(int component) {
        states[component] = null;
        started[component] = false;
    }

    /**
     * Tells the component a state of one of its parts, and marks the component held.
     */
    public synchronized void sendComponentState(int component, int part, int state) {
        claimed[component] = true;
        states[component] = new int[] { part, state };
    }

    public void addChannelListener(ChannelDataListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    private void notifyListeners(byte[] data, int direction) {
        ChannelDataListener[] copy;
        synchronized (listeners) {
            copy = listeners.toArray(new ChannelDataListener[listeners.size()]);
        }
        for (ChannelDataListener listener : copy) {
            listener.handleDataEvent(new ChannelDataEvent(data, direction));
        }
    }
}
