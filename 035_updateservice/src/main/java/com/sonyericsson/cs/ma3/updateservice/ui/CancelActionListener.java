package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.service.Request;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The confirm page's cancel button: the choice goes back to the first one and the wizard goes back. */
class CancelActionListener implements ActionListener {

    private final ConfirmInstallPage page;
    private final Request primaryChoice;

    CancelActionListener(final ConfirmInstallPage page, final Request primaryChoice) {
        this.page = page;
        this.primaryChoice = primaryChoice;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        ConfirmInstallPage.setSelectedChoice(page, primaryChoice);
        ConfirmInstallPage.getNavigator(page).onEvent(ListItem.Back);
    }
}
