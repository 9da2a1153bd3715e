/*
 * When run, asks the list view's product handler to select the stored product, so the selection
 * can be passed to a thread or queue.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

class ProductInstallRunnable implements Runnable {
    final ProductListView listView;
    private final Product product;

    ProductInstallRunnable(ProductListView listView, Product product) {
        this.listView = listView;
        this.product = product;
    }

    @Override
    public void run() {
        ProductListView.getProductHandler(listView).selectProduct(this.product);
    }
}
