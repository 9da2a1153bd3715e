package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Contains the products that are supported by the application.
 */
public class ProductCatalog {

    /** The products of this catalog. */
    private final List<Product> productsByRtlDate;

    /** Used to find products by the market names. */
    private final HashMap<MarketName, Product> productsByMarket;


    /**
     * Creates our product catalog.
     * @param    list    a list of products.
     */
    public ProductCatalog(List<Product> list) {
        this.productsByRtlDate = list;

        final HashMap<MarketName, Product> byMarket =
                new HashMap<MarketName, Product>();

        for (Product product : productsByRtlDate) {
            for (MarketName marketName : product.getMarketNames()) {
                byMarket.put(marketName, product);
            }
        }

        this.productsByMarket = byMarket;
    }

    /**
     * Gets products sorted by the retail date, newest first.
     * @return    products sorted by the retail date.
     */
    public List<Product> getProductsByRtlDate() {
        final LinkedList<Product> sortedProducts = new LinkedList<Product>(this.productsByRtlDate);
        Collections.sort(sortedProducts, new RtlDateComparator(this));
        return sortedProducts;
    }

    /**
     * Gets products sorted by the product names.
     * @return    products sorted by the product names.
     */
    public List<Product> getProductsByName() {
        final LinkedList<Product> sortedProducts = new LinkedList<Product>(this.productsByRtlDate);
        Collections.sort(sortedProducts, new NameComparator(this));
        return sortedProducts;
    }

    /**
     * Gets a list of the market names belonging to this catalog.
     * @return    list of the market names.
     */
    public List<MarketName>
    getMarketNames() {

        final List<MarketName> marketNames =
                new LinkedList<MarketName>();

        for (MarketName marketName : this.productsByMarket.keySet()) {
            marketNames.add(marketName);
        }

        Collections.sort(marketNames, new MarketNameComparator(this));
        return marketNames;
    }

    /**
     * Finds product by it's market name.
     * @param    marketName    the market name of the product.
     * @return    the found product. Null if product was not available.
     */
    public Product findProductByMarket(MarketName marketName) {
        return this.productsByMarket.get(marketName);
    }

    /**
     * Finds product by it's product name.
     * @param    productName    the product name of the product.
     * @return    the last product with that name. Null if product was not available.
     */
    public Product findProductByName(String productName) {
        Product candidate = null;

        for (Product product : this.productsByRtlDate) {
            if (product.getProductName().equals(productName)) {
                candidate = product;
            }
        }

        return candidate;
    }
}
