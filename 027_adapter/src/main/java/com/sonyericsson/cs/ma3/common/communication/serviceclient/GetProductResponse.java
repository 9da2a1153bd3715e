/*
 * Returns an array of DataProduct set by the constructor and handed back uncopied by getProducts;
 * nothing here ties its order to the request keys.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

/**
 * Products.
 */
public class GetProductResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private DataProduct[] aProducts;

    public GetProductResponse(DataProduct[] products) {
        aProducts = products;
    }

    public DataProduct[] getProducts() {
        return aProducts;
    }
}
