package com.sonyericsson.cs.ma3.common.data.userregistration;

import java.io.Serializable;

/**
 * A state (region) of a country a user can register in.
 */
public class DataState implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aStateId;

    public String aName;

    public DataState(long aStateId, String aName) {
        this.aStateId = aStateId;
        this.aName = aName;
    }
}
