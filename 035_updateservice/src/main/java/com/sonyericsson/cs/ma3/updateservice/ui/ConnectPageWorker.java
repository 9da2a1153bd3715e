package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import javax.swing.SwingWorker;

/** Builds the connect page of a product in the background. */
class ConnectPageWorker extends SwingWorker<ConnectPage, Void> {

    private final Product product;

    ConnectPageWorker(final Product product) {
        this.product = product;
    }

    @Override
    protected ConnectPage doInBackground() {
        return new ConnectPage(product);
    }
}
