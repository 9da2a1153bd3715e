package com.sonyericsson.cs.ma3.serviceclient.core.script.method.device.product;

import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

/**
 * Base of the script methods that read product data from the phone; one of them ends a sub
 * script.
 */
public abstract class ProductDataResponse extends ResponseParser {

    /** The method name of the methods that give none of their own, hidden like the other names. */
    public static final String NAME = "";

    protected ProductDataResponse() {
        super();
    }

    protected ProductDataResponse(String methodName) {
        super(methodName);
    }

    @Override
    public String getCommandName() {
        return NAME;
    }
}
