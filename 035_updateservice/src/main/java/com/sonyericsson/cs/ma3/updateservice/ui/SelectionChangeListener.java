/*
 * Turns a user's selection in the product table into a selectProduct call on the table's selection
 * handler, which notifies every page listener.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** The user chose a product in the table: the rest of the page shows it. */
class SelectionChangeListener implements ListSelectionListener {

    private final ProductTable table;

    SelectionChangeListener(final ProductTable table) {
        this.table = table;
    }

    @Override
    public void valueChanged(final ListSelectionEvent event) {
        // Skips events while the selection is still adjusting, and those caused by
        // ScrollToCellRunnable, whose pending flag marks a selection made by code.
        if (event.getValueIsAdjusting() || ProductTable.isSelectionPending(table)) {
            return;
        }
        final Product product = table.getSelectedProduct();
        if (product != null) {
            ProductTable.getSelectionHandler(table).selectProduct(product);
        }
    }
}
