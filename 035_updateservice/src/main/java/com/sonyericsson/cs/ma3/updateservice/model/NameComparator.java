package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Comparator;

/**
 * Compares two products based on names.
 */
class NameComparator implements Comparator<Product> {

    /** The product catalog we belong to. */
    final ProductCatalog myCatalog;


    /**
     * Creates the comparator.
     * @param    catalog    the product catalog we belong to.
     */
    NameComparator(ProductCatalog catalog) {
        this.myCatalog = catalog;
    }

    /**
     * Compares two objects based on product names.
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the first
     *         argument is less than, equal to, or greater than the second.
     */
    @Override
    public int compare(Product o1, Product o2) {
        final String n1 = o1.getProductName();
        final String n2 = o2.getProductName();
        return n1.compareTo(n2);
    }
}
