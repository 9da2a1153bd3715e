/*
 * Runnable that switches the owner's update panel to a new step. It sets the busy state, installs
 * the step as the panel's content, and then lets the step attach itself to that panel.
 */
package com.sonyericsson.cs.ma3.updateservice.glasspane;

import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

class PanelRefresher implements Runnable {

    private final UpdateViewImpl owner;
    private final boolean visible;
    private final BasePanel step;

    PanelRefresher(UpdateViewImpl owner, boolean visible, BasePanel step) {
        this.owner = owner;
        this.visible = visible;
        this.step = step;
    }

    @Override
    public void run() {
        UpdateViewImpl.getPanel(owner).setBusy(visible);
        UpdateViewImpl.getPanel(owner).setContent(step);
        step.attach(UpdateViewImpl.getPanel(owner));
    }

}
