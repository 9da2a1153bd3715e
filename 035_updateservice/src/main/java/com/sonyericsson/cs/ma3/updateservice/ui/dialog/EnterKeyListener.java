/*
 * Clicks the owner's primary button when Enter is pressed, so Enter runs the same action listeners
 * as a mouse click; other keys do nothing.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
    final InputDialogPanel owner;

    EnterKeyListener(InputDialogPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.owner.primaryButton.doClick();
        }
    }
}
