package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;

import java.util.Comparator;

/**
 * Compares two market names.
 */
class MarketNameComparator implements Comparator<MarketName> {

    /** The product catalog we belong to. */
    final ProductCatalog myCatalog;


    /**
     * Creates a comparator.
     * @param    catalog    the product catalog we belong to.
     */
    MarketNameComparator(ProductCatalog catalog) {
        this.myCatalog = catalog;
    }

    /**
     * Compares two objects based on market names.
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the first
     *         argument is less than, equal to, or greater than the second.
     */
    @Override
    public int compare(MarketName o1, MarketName o2) {
        final String n1 = o1.getName();
        final String n2 = o2.getName();
        return n1.compareTo(n2);
    }
}
