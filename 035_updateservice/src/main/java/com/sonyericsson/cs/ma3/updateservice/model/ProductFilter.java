package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

/**
 * Used to filter the products.
 */
public interface ProductFilter {

    /**
     * Checks whether the product should be supported or not.
     * @param    product    the product to check.
     * @return    true if product should be supported.
     */
    boolean isSupported(Product product);
}
