/*
 * A toggle button on the language page that shows one language's name in that language's locale.
 * When pressed, it records itself as the page's choice and closes the page with Ok.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;
import com.sonyericsson.cs.ma3.updateservice.display.FontUtils;
import com.sonyericsson.cs.ma3.updateservice.internal.LocaleName;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.LoadStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * A language on the language page, shown by its name: choosing it closes the page with that
 * language selected.
 */
class LanguageButton extends JToggleButton {

    private static final long serialVersionUID = 1L;

    private final LanguagePage page;
    private final LocaleName item;

    LanguageButton(final LanguagePage page, final LocaleName item) {
        super(item.getName());
        this.page = page;
        this.item = item;
        setLocale(item.getLocale());
        setFont(FontCache.getPlainFont(13));
        setForeground(Colors.ink);
        // With no filled area and no border, the button looks like plain text. Focus colours and
        // the OK key come from the listeners below.
        setContentAreaFilled(false);
        setBorderPainted(false);
        addFocusListener(new FocusColorListener(this));
        addKeyListener(new OkKeyAdapter(this));
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The choice is stored before the page is closed, so it is already in place by the
                // time the close is reported.
                LanguagePage.setSelectedButton(LanguageButton.this.page, LanguageButton.this);
                LanguagePage.showPanel(LanguageButton.this.page, LoadStatus.Ok);
            }
        });
    }

    /**
     * @return whether the button's font can show the language's name
     */
    boolean isSupported() {
        // Checks the language's own name against the button's current font.
        return FontUtils.canDisplayAll(getFont(), item.getName());
    }

    static LanguagePage getPage(final LanguageButton button) {
        return button.page;
    }
}
