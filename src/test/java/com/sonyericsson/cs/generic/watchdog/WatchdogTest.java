/*
 * Tests the watchdog with work whose closeChannel counts its calls and releases a latch. The
 * listener supplies the timeout and a cancel flag. The tests cover three cases: firing after the
 * timeout, firing early on cancel, and staying quiet when stopped in time.
 */
package com.sonyericsson.cs.generic.watchdog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class WatchdogTest {

    /** Work that blocks until its "channel" is closed, as a read from a silent device does. */
    private static final class BlockingWork extends Watchdog {
        /**
         * The latch lets a test wait for the close with a time limit instead of polling.
         */
        final CountDownLatch closed = new CountDownLatch(1);
        final AtomicInteger closes = new AtomicInteger();

        BlockingWork(WatchdogListener listener) {
            super(listener);
        }

        @Override
        public void closeChannel() {
            closes.incrementAndGet();
            closed.countDown();
        }
    }

    /**
     * The flag is a one-element array, so a test can set cancel after the listener exists.
     */
    private static WatchdogListener listener(long timeout, boolean[] cancelled) {
        return new WatchdogListener() {
            @Override
            public long getTimeout() {
                return timeout;
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
    }

    @Test
    void timeoutClosesTheChannelOnceAndUnblocksTheWork() throws Exception {
        BlockingWork work = new BlockingWork(listener(150, new boolean[1]));
        long start = System.currentTimeMillis();
        work.start();
        assertTrue(work.closed.await(5, TimeUnit.SECONDS));
        // Allows 10 ms of slack below the 150 ms timeout.
        assertTrue(System.currentTimeMillis() - start >= 140);
        assertTrue(work.isTimedOut());
        assertEquals(150, work.getTimeout());
        // Waiting past another full timeout shows the channel is not closed a second time.
        Thread.sleep(300);
        work.stop();
        assertEquals(1, work.closes.get());
    }

    @Test
    void cancelFiresLongBeforeTheTimeout() throws Exception {
        boolean[] cancelled = new boolean[1];
        // With a 60 second timeout, only the cancel flag can cause a close within the 2 second
        // wait.
        BlockingWork work = new BlockingWork(listener(60_000, cancelled));
        work.start();
        Thread.sleep(150);
        assertFalse(work.isTimedOut());
        cancelled[0] = true;
        assertTrue(work.closed.await(2, TimeUnit.SECONDS));
        assertTrue(work.isTimedOut());
    }

    @Test
    void workThatEndsInTimeIsNotInterrupted() throws Exception {
        BlockingWork work = new BlockingWork(listener(200, new boolean[1]));
        work.start();
        // Stopped after 50 ms of a 200 ms timeout.
        Thread.sleep(50);
        work.stop();
        // The 500 ms wait runs past the timeout, so a close here would mean stop did not take
        // effect.
        assertFalse(work.closed.await(500, TimeUnit.MILLISECONDS));
        assertFalse(work.isTimedOut());
    }
}
