package com.sonyericsson.cs.generic.timing;

/**
 * Measures the time between {@link #start()} and {@link #stop()}.
 */
public class Stopwatch {

    private long startNanos;
    private long stopNanos;
    private boolean running;

    /** Starts, or starts again, from zero. */
    public void start() {
        startNanos = System.nanoTime();
        running = true;
    }

    /** Stops; the elapsed time stays as it is then. */
    public void stop() {
        if (running) {
            stopNanos = System.nanoTime();
            running = false;
        }
    }

    /** Milliseconds from start to stop, or to now while running; 0 if never started. */
    public long getElapsedMillis() {
        if (startNanos == 0 && !running) {
            return 0;
        }
        long end = running ? System.nanoTime() : stopNanos;
        return (end - startNanos) / 1_000_000L;
    }

    /** Same as {@link #getElapsedMillis()}. */
    public long elapsed() {
        return getElapsedMillis();
    }
}
