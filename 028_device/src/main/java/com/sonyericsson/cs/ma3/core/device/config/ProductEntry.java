package com.sonyericsson.cs.ma3.core.device.config;

/**
 * Represents one product part that consist of name and pid.
 */
public class ProductEntry {
    private final int productId;
    private final String name;

    /**
     * Creates a new ProductEntry object.
     *
     * @param productId
     *            the product id
     * @param name
     *            the name
     */
    public ProductEntry(final int productId, final String name) {
        super();
        this.productId = productId;
        this.name = name;
    }

    /**
     * Gets {@link ProductEntry#productId}
     *
     * @return the productId
     */
    public int getProductId() {
        return productId;
    }

    /**
     * Gets {@link ProductEntry#name}
     *
     * @return the name
     */
    public String getName() {
        return name;
    }
}
