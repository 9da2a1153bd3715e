/*
 * Abstract base for the request wrappers here, adding a static counter shared by all subclasses.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.serviceclient.core.requests.ServiceCallOperation;

public abstract class BaseServiceRequest extends ServiceCallOperation {
    
    public static int count = 0;
    
    public BaseServiceRequest() {
        super();
    }
}
