/*
 * Keeps the model combo box in step with a product chosen elsewhere by showing one of the
 * product's market names.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** A product was chosen: the model list shows its (first) market name. */
class ComboUpdateHandler implements PropertyChangeListener {

    private final ProductComboBox combo;

    ComboUpdateHandler(final ProductComboBox combo) {
        this.combo = combo;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // A null or non-product value is ignored.
        if (!(event.getNewValue() instanceof Product)) {
            return;
        }
        final Product product = (Product) event.getNewValue();
        final MarketName shown = ProductComboBox.getSelectedModel(combo);
        // If the model already shown belongs to this product, it stays, so a user who picked a
        // product's second market name keeps that name.
        if (shown != null && product.equals(ProductComboBox.getCatalog(combo).findProductByMarket(shown))) {
            return;
        }
        // A product without market names leaves the combo as it is.
        if (!product.getMarketNames().isEmpty()) {
            final MarketName name = product.getMarketNames().get(0);
            ProductComboBox.setSelectedModel(combo, name);
            combo.setSelectedItem(name);
        }
    }
}
