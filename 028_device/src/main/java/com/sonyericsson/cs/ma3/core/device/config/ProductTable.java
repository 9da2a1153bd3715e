package com.sonyericsson.cs.ma3.core.device.config;

import java.util.List;

/**
 * Product table consist of list of products supported.
 */
public class ProductTable {
    private final ProductEntry[] products;

    /**
     * Creates a new ProductTable object.
     *
     * @param products
     *            the products
     */
    public ProductTable(final List<ProductEntry> products) {
        super();
        this.products = new ProductEntry[products.size()];
        products.toArray(this.products);
    }

    /**
     * Gets {@link ProductTable#products}
     *
     * @return the products
     */
    public ProductEntry[] getProducts() {
        return products;
    }

}
