package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.osdeviceservice.api.DeviceChangeEvent;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Queue to handle incoming device event notifications.
 *
 */
public class DeviceEventQueue {
    LinkedBlockingDeque<DeviceChangeEvent> queue;
    DeviceEventHandler handler;
    Thread thread;
    private static final String threadName = decode("");

    /** Reverses the XOR mask applied to the string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    
    /** Construct an device event queue. */
    public DeviceEventQueue(DeviceEventHandler handler) {
        this.handler = handler;
        queue = new LinkedBlockingDeque<DeviceChangeEvent>();
    }

    /** Push an event to the front of the queue. */
    public synchronized void pushEvent(DeviceChangeEvent event) {
        queue.addFirst(event);
    }

    /** Enqueue an event at the back of the queue. */
    public synchronized void enqueueEvent(DeviceChangeEvent event) {
        queue.addLast(event);
    }

    /** Start the delivery handler. */
    public synchronized void start() {
        thread = new Thread(new DeviceEventWorker(this), threadName);
        thread.setPriority(Thread.NORM_PRIORITY + 2);
        thread.start();
    }

    /** Signal the worker thread that it should terminate. */
    public synchronized void stop() {
        if (thread != null)
            thread.interrupt();
    }

    /** Empty the event deque. */
    public synchronized void clearEvents() {
        queue.clear();
    }
}
