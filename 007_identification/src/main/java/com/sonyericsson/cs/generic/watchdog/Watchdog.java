package com.sonyericsson.cs.generic.watchdog;

/**
 * Guards work that may block, such as reading from a device: from {@link #start()} to
 * {@link #stop()} a background thread waits, and when the listener's timeout has passed or the
 * listener reports a cancel, the watchdog fires: {@link #isTimedOut()} turns true and
 * {@link #closeChannel()} is called once, which is to make the blocked work fail. Without a
 * listener the watchdog never fires.
 */
public abstract class Watchdog {

    /** How often the listener is asked whether the work was cancelled. */
    private static final long POLL_MILLIS = 100;

    private final WatchdogListener listener;
    private final Object lock = new Object();
    private long timeout;
    private boolean stopped;
    private volatile boolean timedOut;

    protected Watchdog(WatchdogListener listener) {
        this.listener = listener;
    }

    /** Called once, from the watchdog's thread, when the watchdog fires. */
    public abstract void closeChannel();

    /** Starts watching. */
    public void start() {
        if (listener == null) {
            return;
        }
        synchronized (lock) {
            timeout = listener.getTimeout();
            stopped = false;
            timedOut = false;
        }
        Thread thread = new Thread(this::watch, "Watchdog");
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops watching; the watchdog no longer fires. */
    public void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
    }

    /** Returns true once the watchdog has fired. */
    public boolean isTimedOut() {
        return timedOut;
    }

    /** Returns the time limit in milliseconds taken at {@link #start()}. */
    public long getTimeout() {
        synchronized (lock) {
            return timeout;
        }
    }

    private void watch() {
        synchronized (lock) {
            long deadline = System.currentTimeMillis() + timeout;
            while (!stopped) {
                long left = deadline - System.currentTimeMillis();
                if ((timeout > 0 && left <= 0) || listener.isCancelled()) {
                    timedOut = true;
                    break;
                }
                try {
                    lock.wait(timeout > 0 ? Math.min(left, POLL_MILLIS) : POLL_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        if (timedOut) {
            closeChannel();
        }
    }
}
