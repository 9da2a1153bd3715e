/*
 * Returns an array of DataProductSynch, stored by the constructor and returned by getSynchProducts
 * as the same reference; it answers GetProductSynchListRequest, which sends no arguments.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;

/**
 * The synch data of all products.
 */
public class GetProductSynchListResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private DataProductSynch[] aSynchProducts;

    public GetProductSynchListResponse(DataProductSynch[] synchProducts) {
        aSynchProducts = synchProducts;
    }

    public DataProductSynch[] getSynchProducts() {
        return aSynchProducts;
    }
}
