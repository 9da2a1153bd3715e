package com.sonyericsson.cs.ma3.core.adapter;

import com.sonyericsson.cs.ma.common.exception.CoreException;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.NotificationUI;

/**
 * Takes the notes of a start-up task: there is no window to show them in yet, so the first error
 * is kept and thrown once the task is over; information is dropped.
 */
class StartupNotificationUI implements NotificationUI {

    private String errorTitle;
    private String errorMessage;
    private boolean failed;

    @Override
    public void displayError(final String message) {
        displayError(null, message);
    }

    @Override
    public synchronized void displayError(final String title, final String message) {
        if (!failed) {
            failed = true;
            errorTitle = title;
            errorMessage = message;
        }
    }

    @Override
    public void displayInformation(final String title, final String message) {
        // nothing to show it in during the start-up
    }

    /**
     * Throws the first error the task reported.
     *
     * @throws CoreException if the task reported an error
     */
    synchronized void throwExceptionIfFailed() throws CoreException {
        if (failed) {
            throw new CoreException(errorTitle, errorMessage, null);
        }
    }
}
