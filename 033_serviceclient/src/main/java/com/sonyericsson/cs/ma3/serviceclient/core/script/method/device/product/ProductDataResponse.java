package com.sonyericsson.cs.ma3.serviceclient.core.script.method.device.product;

import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

/**
 * Base of the script methods that read product data from the phone; one of them ends a sub
 * script.
 */
public abstract class ProductDataResponse extends ResponseParser {

    protected ProductDataResponse() {
        super();
    }

    protected ProductDataResponse(String methodName) {
        super(methodName);
    }
}
