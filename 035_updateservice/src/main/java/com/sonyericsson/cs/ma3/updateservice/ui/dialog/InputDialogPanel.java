package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import javax.swing.JComponent;

/**
 * A pop-up where the user types something: Enter in one of its fields presses the primary button.
 */
public abstract class InputDialogPanel extends DialogPanel {

    protected InputDialogPanel(final String title, final String buttonText, final String secondButtonText) {
        super(title, buttonText, secondButtonText);
    }

    /**
     * Makes Enter in the given fields press the primary button.
     *
     * @param fields the input fields
     */
    protected void confirmOnEnter(final JComponent... fields) {
        for (final JComponent field : fields) {
            field.addKeyListener(new EnterKeyListener(this));
        }
    }
}
