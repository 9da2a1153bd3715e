package com.sonyericsson.cs.ma3.core.adapter.info;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

/**
 * What is known of the product an update was run for, kept for the finished page, which tells the
 * user about it once the update is over.
 */
public class AdapterInfo {

    private final Product product;

    /** Information about a product that is not known. */
    public AdapterInfo() {
        this(null);
    }

    /**
     * @param product the product, or null when it is not known
     */
    public AdapterInfo(final Product product) {
        this.product = product;
    }

    /** @return the product, or null when it is not known */
    public Product getProduct() {
        return product;
    }
}
