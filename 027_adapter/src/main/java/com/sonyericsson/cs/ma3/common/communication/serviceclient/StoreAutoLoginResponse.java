/*
 * Returns the int result of storing an automatic login token; its codes are not defined in this
 * class.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * The result of storing an automatic login.
 */
public class StoreAutoLoginResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private int aResult;

    public StoreAutoLoginResponse(int result) {
        aResult = result;
    }

    public int getResult() {
        return aResult;
    }
}
