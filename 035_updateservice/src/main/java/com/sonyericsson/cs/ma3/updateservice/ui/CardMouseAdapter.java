/*
 * Turns a click, or a left-button press, on an Option into a single selection within its
 * OptionsPanel. The clicked card is selected, the previously selected card is cleared, the panel
 * records the new card and fires a property change named after it. Clicking the card that is
 * already selected changes nothing and fires no event.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selection handler for selecting application cards.
 *
 */
class CardMouseAdapter extends MouseAdapter {

    final OptionsPanel selectionGroup;

    CardMouseAdapter(OptionsPanel selectionGroup) {
        this.selectionGroup = selectionGroup;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Option card = (Option) e.getComponent();
        if (!card.isSelected()) {
            card.setSelected(true);
            selectionGroup.getSelectedOption().setSelected(false);
            selectionGroup.setSelectedOption(card);
            selectionGroup.firePropertyChange(card.getName(), false, true);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            // Handling the press as well as the click lets selection happen as soon as the button
            // goes down.
            mouseClicked(e);
        }
    }

}
