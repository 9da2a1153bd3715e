package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Future;

/**
 * The welcome page's language button: shows the language page and, once it is closed, applies the
 * language chosen.
 */
class LanguageActionListener implements ActionListener {

    private final WelcomePanel panel;

    LanguageActionListener(final WelcomePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final LanguagePage page = new LanguagePage();
        final Future<LoadStatus> future = WelcomePanel.getDialogService(panel).show(page);
        new Thread(new LocaleChangeTask(this, future, page)).start();
    }

    WelcomePanel getPanel() {
        return panel;
    }
}
