/*
 * Makes Enter submit an input dialog by clicking the owner's primary button, which fires its
 * action listeners like a mouse click; other keys are ignored.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfirmKeyListener extends KeyAdapter {

    final InputDialogPanel owner;

    ConfirmKeyListener(InputDialogPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        final int code = keyEvent.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            this.owner.primaryButton.doClick();
        }
    }
}
