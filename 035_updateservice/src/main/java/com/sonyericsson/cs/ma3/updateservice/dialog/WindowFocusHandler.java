/*
 * Keeps the dialog's frame border in step with window focus, marking it active when the window
 * gains focus and inactive when it loses it.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler implements WindowFocusListener {

    final BorderlessDialog owner;

    WindowFocusHandler(BorderlessDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        BorderlessDialog.getFrameBorder(owner).setActive(false);
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        BorderlessDialog.getFrameBorder(owner).setActive(true);
    }

}
