package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key adapter used for when a LanguageButton has focus and an action should
 * take place on the Ok-button in the language panel.
 *
 */
class OkKeyAdapter extends KeyAdapter {

    final LanguageButton button;

    OkKeyAdapter(LanguageButton button) {
        this.button = button;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_SPACE) {
            e.consume();
            LanguagePage.setSelectedButton(LanguageButton.getPage(button), button);
            LanguagePage.showPanel(LanguageButton.getPage(button), LoadStatus.Ok);
        }
    }
}
