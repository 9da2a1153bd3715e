package com.sonyericsson.cs.ma3.serviceclient.model;

import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;

/**
 * The server's static registration data: the user types and countries a user can register with.
 */
public class StaticData {

    private final DataUserType[] userTypes;

    private final DataCountry[] countries;

    public StaticData(DataUserType[] userTypes, DataCountry[] countries) {
        this.userTypes = userTypes;
        this.countries = countries;
    }

    public DataUserType[] getUserTypes() {
        return userTypes;
    }

    public DataCountry[] getCountries() {
        return countries;
    }
}
