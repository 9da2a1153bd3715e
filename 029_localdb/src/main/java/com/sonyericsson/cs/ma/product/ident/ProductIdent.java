package com.sonyericsson.cs.ma.product.ident;

/**
 * An identifier read from a connected phone: its category (such as the model) and value.
 */
public class ProductIdent {

    private final String category;

    private final String value;

    public ProductIdent(String category, String value) {
        this.category = category;
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public String getValue() {
        return value;
    }
}
