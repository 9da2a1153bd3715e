/*
 * Carries an array of DataGetProductKey, one per product wanted; the constructor stores it,
 * getKeys returns it, and getProcedureName names the call.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetProductKey;

/**
 * Asks for products.
 */
@SuppressWarnings("nls")
public class GetProductRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * Stored by reference; a null or empty array is not rejected here.
     */
    private DataGetProductKey[] aKeys;

    public GetProductRequest(DataGetProductKey[] keys) {
        aKeys = keys;
    }

    public DataGetProductKey[] getKeys() {
        return aKeys;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
