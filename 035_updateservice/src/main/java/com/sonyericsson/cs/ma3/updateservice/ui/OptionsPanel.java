package com.sonyericsson.cs.ma3.updateservice.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A row of options of which one is chosen; choosing another one fires a property change named
 * after it.
 */
class OptionsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private Option selectedOption;

    OptionsPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 12, 0));
        setOpaque(false);
    }

    /**
     * Adds an option; the first one added is the one chosen.
     *
     * @param option the option
     */
    void addOption(final Option option) {
        option.addMouseListener(new CardMouseAdapter(this));
        add(option);
        if (selectedOption == null) {
            option.setSelected(true);
            selectedOption = option;
        }
    }

    Option getSelectedOption() {
        return selectedOption;
    }

    void setSelectedOption(final Option option) {
        selectedOption = option;
    }
}
