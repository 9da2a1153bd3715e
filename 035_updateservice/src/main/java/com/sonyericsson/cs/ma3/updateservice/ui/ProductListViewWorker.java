/*
 * Builds a ProductListView off the event dispatch thread: the constructor keeps the catalog and
 * callback, and doInBackground passes both to the view's constructor, whose result the SwingWorker
 * then holds.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ProductCatalog;

import javax.swing.SwingWorker;

/** Builds the product page in the background. */
class ProductListViewWorker extends SwingWorker<ProductListView, Void> {

    private final ProductCatalog catalog;
    private final Callback callback;

    ProductListViewWorker(final ProductCatalog catalog, final Callback callback) {
        this.catalog = catalog;
        this.callback = callback;
    }

    @Override
    protected ProductListView doInBackground() {
        return new ProductListView(catalog, callback);
    }
}
