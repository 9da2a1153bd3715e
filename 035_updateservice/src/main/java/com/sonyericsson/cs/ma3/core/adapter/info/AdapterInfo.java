package com.sonyericsson.cs.ma3.core.adapter.info;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

/**
 * The note, for the finished page, that an update was run for a product: the page tells the user
 * about it once the update is over. Nothing of the product is kept.
 */
public class AdapterInfo {

    /** Information about a product that is not known. */
    public AdapterInfo() {
        this(null);
    }

    /**
     * @param product the product, or null when it is not known
     */
    public AdapterInfo(final Product product) {
    }
}
