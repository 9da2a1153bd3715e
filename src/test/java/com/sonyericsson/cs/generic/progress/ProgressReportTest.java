package com.sonyericsson.cs.generic.progress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.sonyericsson.cs.generic.channel.Channel;
import com.sonyericsson.cs.generic.task.AbortedException;

class ProgressReportTest {

    @Test
    void bytesAreReportedAsWholeKiBEachOnce() {
        ProgressMonitor monitor = new ProgressMonitor();
        ProgressCounter counter = new ProgressCounter(monitor);
        for (int i = 0; i < 3000; i++) {
            counter.add(1L);
        }
        assertEquals(2, monitor.getCurrent());
        counter.add(100_000L);
        assertEquals(103_000 / 1024, monitor.getCurrent());
        assertEquals("100.0 KB", SizeFormatter.format(monitor.getCurrent()));
        assertEquals("512 B", ByteSizeFormatter.format(512));
        assertEquals("1.5 MB", ByteSizeFormatter.format(1536L * 1024));
    }

    @Test
    void cancellingTheChannelAbortsTheCopy() {
        ProgressMonitor monitor = new ProgressMonitor();
        ProgressReport report = new ProgressReport(monitor);
        report.setTotal(10 * 1024);
        report.addProgress(4096);
        assertEquals(4, monitor.getSize());
        monitor.setCancelled(true);
        assertTrue(monitor.isCanceled());
        assertThrows(AbortedException.class, () -> report.addProgress(1));
    }

    /** Calls made on a channel by the adapter reach the user interface's handler. */
    @Test
    void channelCallsReachAProgressHandler() {
        List<String> calls = new ArrayList<>();
        Channel channel = new ProgressHandler() {
            boolean cancelled;

            public void prepare(String name, int total, boolean buttonEnabled) {
                calls.add("prepare " + name + " " + total + " " + buttonEnabled);
            }

            public void finish() {
                calls.add("finish");
            }

            public int getProgress() {
                return 0;
            }

            public boolean isFinished() {
                return false;
            }

            public boolean isActive() {
                return cancelled;
            }

            public void setButtonEnabled(boolean enabled) {
            }

            public void setActive(boolean cancelled) {
                this.cancelled = cancelled;
            }

            public void setMessage(String message) {
                calls.add("message " + message);
            }

            public void setTotal(int remaining) {
            }

            public void setDetailMessage(String message) {
            }

            public void advance(int amount) {
                calls.add("advance " + amount);
            }
        };
        channel.beginTask("sync", 10, true);
        channel.setName("download");
        channel.worked(3);
        channel.setEnabled(true);
        assertTrue(channel.isCanceled());
        channel.done();
        assertEquals(List.of("prepare sync 10 true", "message download", "advance 3", "finish"), calls);
    }
}
