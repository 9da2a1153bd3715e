package com.sonyericsson.cs.ma3.updateservice.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Moves the focus to the product table once a product is chosen. */
class ProductFocusListener implements PropertyChangeListener {

    private final ProductTable table;

    ProductFocusListener(final ProductTable table) {
        this.table = table;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        if (event.getNewValue() != null) {
            table.requestFocusInWindow();
        }
    }
}
