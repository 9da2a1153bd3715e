/*
 * Applies a changed total to the progress bar on the Swing event thread: a value of -1 makes the
 * bar indeterminate, and any other value also sets the bar's duration to the reporter's current
 * total.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

class ActiveStateTask implements Runnable {

    private final int value;
    final ProgressReporter owner;

    ActiveStateTask(ProgressReporter owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        boolean isIndeterminate = this.value == -1;
        ProgressReporter.getOwner(this.owner).setIndeterminate(isIndeterminate);

        if (!isIndeterminate) {
            ProgressReporter.getOwner(this.owner).setDuration(ProgressReporter.totalOf(this.owner));
        }
    }

}
