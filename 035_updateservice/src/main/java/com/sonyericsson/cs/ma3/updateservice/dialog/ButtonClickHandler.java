/*
 * When the attached button is clicked, marks the owning reporter canceled and disables that button
 * so it cannot be clicked again.
 */
package com.sonyericsson.cs.ma3.updateservice.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonClickHandler implements ActionListener {

    final ProgressReporter owner;

    ButtonClickHandler(ProgressReporter owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setCanceled(true);
        ProgressReporter.getButton(this.owner).setEnabled(false);
    }

}
