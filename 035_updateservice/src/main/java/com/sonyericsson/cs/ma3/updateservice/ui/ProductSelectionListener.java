/*
 * Selects in the product table whichever product a page selection event names.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Selects in the product table the product chosen elsewhere on the page. */
class ProductSelectionListener implements PropertyChangeListener {

    private final ProductTable table;

    ProductSelectionListener(final ProductTable table) {
        this.table = table;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // The handler's form factor reset fires a null new value, which fails instanceof, so a
        // reset leaves the table's selection unchanged.
        if (event.getNewValue() instanceof Product) {
            table.selectProduct((Product) event.getNewValue());
        }
    }
}
