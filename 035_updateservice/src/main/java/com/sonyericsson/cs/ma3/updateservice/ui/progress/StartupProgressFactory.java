package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Creates the start-up page on the event dispatch thread.
 */
public final class StartupProgressFactory {

    private StartupProgressFactory() {
    }

    /**
     * Creates the start-up page.
     *
     * @return the page
     * @throws InterruptedException if interrupted while waiting for the event dispatch thread
     * @throws InvocationTargetException if creating the page failed
     */
    public static StartupProgress create() throws InterruptedException, InvocationTargetException {
        if (SwingUtilities.isEventDispatchThread()) {
            return new StartupProgress();
        }
        final StartupProgress[] created = new StartupProgress[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                created[0] = new StartupProgress();
            }
        });
        return created[0];
    }
}
