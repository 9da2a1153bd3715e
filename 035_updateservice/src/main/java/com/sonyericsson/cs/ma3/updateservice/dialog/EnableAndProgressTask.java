/*
 * Applies a prepared handling on the Swing event thread: sets the button's enabled state, passes
 * the total to the bar as its duration, and makes the bar indeterminate when the total is -1.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

class EnableAndProgressTask implements Runnable {

    private final boolean enabled;
    private final int total;
    final ProgressReporter owner;

    EnableAndProgressTask(ProgressReporter owner, boolean enable, int total) {
        this.owner = owner;
        this.enabled = enable;
        this.total = total;
    }

    @Override
    public void run() {
        // The reporter may be built without a button, so a null button is skipped.
        if (ProgressReporter.getButton(this.owner) != null) {
            ProgressReporter.getButton(this.owner).setEnabled(this.enabled);
        }
        ProgressReporter.getOwner(this.owner).setDuration(this.total);
        boolean isIndeterminate = this.total == -1;
        ProgressReporter.getOwner(this.owner).setIndeterminate(isIndeterminate);
    }

}
