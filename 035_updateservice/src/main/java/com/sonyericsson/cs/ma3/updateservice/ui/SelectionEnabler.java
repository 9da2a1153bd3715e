/*
 * Enables a dialog button only while the table has a selected cell whose value is non-null, and
 * checks this again on every selection event it receives.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.dialog.DialogButton;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionEnabler implements ListSelectionListener {
    private final JTable table;
    private final DialogButton button;

    /**
     * Creates a selection enabler.
     *
     * @param table table.
     * @param button button.
     */
    SelectionEnabler(final JTable table, final DialogButton button) {
        this.table = table;
        this.button = button;
    }

    @Override
    public void valueChanged(final ListSelectionEvent event) {
        int column = table.getSelectedColumn();
        int row = table.getSelectedRow();
        // A -1 from either getter means nothing is selected in that direction, and a selected cell
        // holding null counts as no selection.
        boolean selected = (column != -1 && row != -1);
        if (selected) {
            selected = table.getValueAt(row, column) != null;
        }
        // setEnabled is called only when the state actually changes, so repeated events with the
        // same outcome leave the button untouched.
        if (button.isEnabled() != selected) {
            button.setEnabled(selected);
        }
    }
}
