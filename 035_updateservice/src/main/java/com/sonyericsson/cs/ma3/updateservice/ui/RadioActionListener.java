package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.update.UpdateChoice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class RadioActionListener implements ActionListener {
    final ConfirmInstallPage page;
    private final JRadioButton radioButton;
    private final UpdateChoice onSelected;
    private final UpdateChoice onDeselected;

    RadioActionListener(final ConfirmInstallPage page,
            final JRadioButton radioButton,
            final UpdateChoice onSelected,
            final UpdateChoice onDeselected) {
        this.page = page;
        this.radioButton = radioButton;
        this.onSelected = onSelected;
        this.onDeselected = onDeselected;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        if (radioButton.isSelected()) {
            ConfirmInstallPage.setSelectedChoice(page, onSelected);
        } else {
            ConfirmInstallPage.setSelectedChoice(page, onDeselected);
        }
    }
}
