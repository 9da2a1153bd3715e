package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.common.types.FormFactor;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the product page's parts (the model list, the product table) in step: the product chosen
 * in one is shown in the others, and the table shows the products of one form factor or all.
 * Each listener is told of every change: a product chosen (the new value) or the form factor
 * filter reset (no new value).
 */
class ProductSelectionHandler {

    private final List<Product> products;
    private final ProductTableModel model;
    private final List<String> names = new ArrayList<String>();
    private final List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();
    private FormFactor formFactor;

    /**
     * @param products all products of the page
     * @param model the table's model, which shows the products of the chosen form factor
     */
    ProductSelectionHandler(final List<Product> products, final ProductTableModel model) {
        this.products = products;
        this.model = model;
    }

    void addListener(final String name, final PropertyChangeListener listener) {
        names.add(name);
        listeners.add(listener);
    }

    /** @return the form factor shown, or null when all products are */
    FormFactor getFormFactor() {
        return formFactor;
    }

    /**
     * Shows the products of the given form factor only, or all of them.
     *
     * @param shown the form factor, or null for all
     */
    void setFormFactor(final FormFactor shown) {
        formFactor = shown;
        final List<Product> list = new LinkedList<Product>();
        for (final Product product : products) {
            if (shown == null || shown.equals(product.getFormFactor())) {
                list.add(product);
            }
        }
        model.setProducts(list);
    }

    /** Shows all products again; the listeners drop the product they show. */
    void resetFormFactor() {
        setFormFactor(null);
        fire(null);
    }

    /**
     * The user chose a product in one of the page's parts: all parts show it.
     *
     * @param product the product
     */
    void selectProduct(final Product product) {
        fire(product);
    }

    private void fire(final Product product) {
        for (int index = 0; index < listeners.size(); index++) {
            listeners.get(index).propertyChange(new PropertyChangeEvent(this, names.get(index), null, product));
        }
    }
}
