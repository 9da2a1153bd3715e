/*
 * Forwards busy changes to the main window of the owner held by the FrameInitializer that created
 * it, which shows or hides its glass pane.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

class BusyToggle implements BusyListener {

    final FrameInitializer initializer;

    BusyToggle(FrameInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void setBusy(boolean isBusy) {
        UpdateViewImpl.getFrame(FrameInitializer.getOwner(initializer)).setBusy(isBusy);
    }
}
