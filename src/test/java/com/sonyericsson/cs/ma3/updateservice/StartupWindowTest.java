package com.sonyericsson.cs.ma3.updateservice;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sonyericsson.cs.ma.common.exception.ApplicationException;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateViewImpl;
import com.sonyericsson.cs.ma3.updateservice.internal.AppInfo;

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
