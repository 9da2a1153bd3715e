package com.sonyericsson.cs.ma3.updateservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.common.exception.ApplicationException;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateViewImpl;
import com.sonyericsson.cs.ma3.updateservice.internal.AppInfo;
import com.sonyericsson.cs.ma3.updateservice.ui.progress.StartupProgress;
import com.sonyericsson.cs.ma3.updateservice.ui.progress.StartupProgressFactory;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The window and the start-up page of the application's start.
 */
class StartupWindowTest {

    @BeforeEach
    void needsDisplay() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
    }

    @Test
    void startupPageMonitorCountsTheWorkDone() throws Exception {
        final StartupProgress page = StartupProgressFactory.create();
        final ProgressMonitor monitor = page.getProgressMonitor();

        monitor.beginTask("start", -1, false);
        monitor.worked(2);
        monitor.worked(3);
        page.setStatus("status");
        assertEquals(5, monitor.getSize());
        assertFalse(monitor.isValid());

        monitor.done();
        assertTrue(monitor.isValid());
        monitor.beginTask("again", 10, false);
        assertEquals(0, monitor.getSize(), "a new task starts from nothing");
    }

    @Test
    void windowThatCannotBeBuiltIsReportedAsApplicationException() {
        // The names of the key bindings and of the frame's images are hidden (empty), so the
        // window cannot be built; the start-up's error handling expects an ApplicationException.
        final UpdateViewImpl frame = new UpdateViewImpl();
        assertThrows(ApplicationException.class, () -> frame.openWindow(AppInfo.UpdateService, "1.0", null));
        assertThrows(IllegalStateException.class, () -> frame.showMessage("title", "message"),
                "without a window no message can be shown");
        frame.close(true);
    }
}
