package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import javax.swing.SwingWorker;

/** Builds the install page of a product in the background. */
class ProgressStepWorker extends SwingWorker<ProgressStep, Void> {

    private final Product product;

    ProgressStepWorker(final Product product) {
        this.product = product;
    }

    @Override
    protected ProgressStep doInBackground() {
        return new ProgressStep(product);
    }
}
