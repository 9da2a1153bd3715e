/*
 * Swing background task that only creates and returns a new ProductLoadResult.
 */
package com.sonyericsson.cs.ma3.updateservice.ui;

import javax.swing.SwingWorker;

class ProductLoadWorker extends SwingWorker<ProductLoadResult, Void> {

    @Override
    protected ProductLoadResult doInBackground() {
        return new ProductLoadResult();
    }
}
