package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Comparator;
import java.util.Date;

/**
 * Compares two products based on the retail date, newest first.
 */
class RtlDateComparator implements Comparator<Product> {

    /** The product catalog we belong to. */
    final ProductCatalog myCatalog;


    /**
     * Creates the comparator.
     * @param    catalog    the product catalog we belong to.
     */
    RtlDateComparator(ProductCatalog catalog) {
        this.myCatalog = catalog;
    }

    /**
     * Compares two objects based on the retail date.
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the first
     *         argument is newer than, as new as, or older than the second.
     */
    @Override
    public int compare(Product o1, Product o2) {

        final Date d1 = o1.getRTLDate();
        final Date d2 = o2.getRTLDate();
        return d2.compareTo(d1);
    }
}
