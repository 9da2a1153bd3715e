package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * Criteria a main script list is searched by.
 */
public class DataMainScriptSearchCriteria implements Serializable {

    private static final long serialVersionUID = 1L;
}
