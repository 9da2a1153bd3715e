package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The serial line of the service device: a port of an MIS service box. The phone side has
 * components (the service, command and identity parts); one of them at a time holds the box.
 */
public class DeviceStream extends MisSerialChannel {

    /** Channel type of the service component. */
    public static final int TYPE_SERVICE = 2;

    private final List<ChannelDataListener> listeners = new ArrayList<ChannelDataListener>();

    /**
     * @param path the device instance id of the box's port
     * @param portName the port name, the channel's description
     */
    public DeviceStream(String path, String portName) throws IOException {
        super(path, portName);
    }

    public int getChannelType() {
        return TYPE_SERVICE;
    }

    /**
     * Aborts the transfer under way by closing the line.
     */
    public void cancel() {
        try {
            close();
        } catch (IOException e) {
            // the line is gone either way
        }
    }

    @Override
    protected byte[] internalReadBytes(long timeout) throws IOException {
        byte[] data = super.internalReadBytes(timeout);
        if (data != null && data.length > 0) {
            notifyListeners(data, ChannelDataEvent.DATA_DIRECTION_READ);
        }
        return data;
    }

    /** The box's port takes no setting besides its signals and rate. */
    public void applyPortSetting(String setting) {
    }

    /**
     * Sets one of the box's signal lines (0 TOS, 1 CAST, 4 RTS/CTS).
     */
    public boolean setControlOption(int option, boolean on) {
        return setSignal(option, on);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void start(int component) {
    }

    public void stop(int component) {
    }

    public void setStarted(int component, boolean start) {
    }

    public void setComponentEnabled(int component, boolean enable) {
    }

    /**
     * @return true while the component does not hold the box
     */
    public boolean isComponentFree(int component) {
        return getOwner() != component;
    }

    public void releaseComponent(int component) {
        release(component);
    }

    public void resetComponent(int component) {
    }

    /**
     * Tells the component a state of one of its parts: the component holds the box.
     */
    public void sendComponentState(int component, int part, int state) {
        claim(component);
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
