package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.common.types.FormFactor;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;
import com.sonyericsson.cs.ma3.updateservice.display.FontCache;

import javax.swing.JLabel;

/** One choice of an options panel: a form factor of the products shown, or all of them. */
class Option extends JLabel {

    private static final long serialVersionUID = 1L;

    private final FormFactor formFactor;
    private boolean selected;

    /**
     * @param formFactor the form factor, or null for all
     * @param text the choice's text
     */
    Option(final FormFactor formFactor, final String text) {
        super(text);
        this.formFactor = formFactor;
        setName(formFactor == null ? "all" : formFactor.name());
        setFont(FontCache.getBoldFont(12));
        setSelected(false);
    }

    FormFactor getFormFactor() {
        return formFactor;
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(final boolean isSelected) {
        selected = isSelected;
        setForeground(isSelected ? Colors.teal : Colors.ink);
    }
}
