/*
 * Runnable that sets the owner's frame busy state, which switches the glass pane cursor and shows
 * or hides the glass pane.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

class GlassPaneUpdater implements Runnable {

    private final UpdateViewImpl owner;
    private final boolean visible;

    GlassPaneUpdater(UpdateViewImpl owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        UpdateViewImpl.getFrame(owner).setBusy(visible);
    }
}
