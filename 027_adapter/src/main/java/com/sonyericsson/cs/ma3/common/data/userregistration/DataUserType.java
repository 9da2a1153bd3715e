package com.sonyericsson.cs.ma3.common.data.userregistration;

import java.io.Serializable;

/**
 * A type of user a user can register as.
 */
public class DataUserType implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aUserTypeId;

    public String aName;

    public DataUserType(long aUserTypeId, String aName) {
        this.aUserTypeId = aUserTypeId;
        this.aName = aName;
    }
}
