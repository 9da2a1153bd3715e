package com.sonyericsson.cs.ma3.common.data.userregistration;

import java.io.Serializable;

/**
 * A country a user can register in, with its states.
 */
public class DataCountry implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aCountryId;

    public String aName;

    public DataState[] aStates;

    public DataCountry(long aCountryId, String aName, DataState[] aStates) {
        this.aCountryId = aCountryId;
        this.aName = aName;
        this.aStates = aStates;
    }
}
