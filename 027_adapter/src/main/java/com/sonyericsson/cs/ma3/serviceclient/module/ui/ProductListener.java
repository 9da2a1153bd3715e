package com.sonyericsson.cs.ma3.serviceclient.module.ui;

/**
 * Told which product a device was identified as.
 */
public interface ProductListener {

    /** @param productId the product's id in the local database */
    void productIdentified(Long productId);
}
