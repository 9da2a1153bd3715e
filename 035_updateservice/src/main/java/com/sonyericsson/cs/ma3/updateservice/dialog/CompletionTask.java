/*
 * On the Swing event thread, fills the progress bar to the reporter's total and then calls reset
 * on the bar.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

class CompletionTask implements Runnable {

    final ProgressReporter owner;

    CompletionTask(ProgressReporter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ProgressReporter.getOwner(this.owner).setProgress(ProgressReporter.totalOf(this.owner));
        ProgressReporter.getOwner(this.owner).reset();
    }

}
