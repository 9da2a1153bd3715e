/*
 * Keeps the confirm page's selected choice in step with one radio button: each action event stores
 * one of two requests on the page, chosen by whether the button is now selected.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.service.Request;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class RadioActionListener implements ActionListener {
    final ConfirmInstallPage page;
    private final JRadioButton radioButton;
    private final Request onSelected;
    private final Request onDeselected;

    RadioActionListener(final ConfirmInstallPage page,
            final JRadioButton radioButton,
            final Request onSelected,
            final Request onDeselected) {
        this.page = page;
        this.radioButton = radioButton;
        this.onSelected = onSelected;
        this.onDeselected = onDeselected;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // Swing changes a toggle button's selected state before it notifies action listeners, so
        // this reads the state after the click.
        if (radioButton.isSelected()) {
            ConfirmInstallPage.setSelectedChoice(page, onSelected);
        } else {
            ConfirmInstallPage.setSelectedChoice(page, onDeselected);
        }
    }
}
