/*
 * Handles keys in the product table: Enter moves on to the next step through the view's callback,
 * but only when the selected cell holds a Product. Tab and Shift-Tab send focus to the view's next
 * or previous focus component. Both keys are consumed, so the table's own Enter and Tab behaviour
 * does not run as well.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key adapter for the product table: Enter moves on to the next step when a
 * product is selected, Tab and Shift-Tab move the focus out of the table.
 *
 */
class TableKeyAdapter extends KeyAdapter {

    private final ProductTableModel tableModel;
    final ProductListView panel;

    TableKeyAdapter(ProductListView panel, ProductTableModel tableModel) {
        this.panel = panel;
        this.tableModel = tableModel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER) {
            // Consumed before the value check, so Enter never reaches the table's own handling,
            // even when the selected cell is not a product.
            e.consume();
            int column = ProductListView.getTable(panel).getSelectedColumn();
            int row = ProductListView.getTable(panel).getSelectedRow();
            Object value = tableModel.getValueAt(row, column);
            // Cells holding anything other than a Product, such as empty or label cells, do
            // nothing.
            if (!(value instanceof Product)) {
                return;
            }
            ProductListView.getCallback(panel).onEvent(ListItem.Next);
        }
        if (keyCode == KeyEvent.VK_TAB) {
            if (e.isShiftDown()) {
                ProductListView.getPreviousFocusComponent(panel).requestFocusInWindow();
            } else {
                ProductListView.getNextFocusComponent(panel).requestFocusInWindow();
            }
            // Consumed after the focus request so the table does not also move its cell selection
            // on Tab.
            e.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        e.getKeyCode();
    }
}
