package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Waits for the answer to the confirm page's second question; a yes starts the installation. */
class ConfirmationWaiter implements Runnable {

    private final ConfirmInstallPage page;
    private final Future<?> answer;

    ConfirmationWaiter(final ConfirmInstallPage page, final Future<?> answer) {
        this.page = page;
        this.answer = answer;
    }

    @Override
    public void run() {
        try {
            if (answer.get() == LoadStatus.Ok) {
                ConfirmInstallPage.proceedInstall(page);
            }
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (final ExecutionException e) {
            // the question was not answered: the page stays
        }
    }
}
