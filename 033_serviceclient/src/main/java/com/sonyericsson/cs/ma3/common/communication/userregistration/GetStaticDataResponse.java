/*
 * Holds the answer to the static data request: the user types and the countries, each kept as its
 * own array.
 */
package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;

/**
 * The static registration data: user types and countries.
 */
public class GetStaticDataResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private DataUserType[] aUserTypes;

    private DataCountry[] aCountries;

    /**
     * The arrays are stored as passed, not copied, so later changes by the caller show through the
     * getters. Null is accepted for either array.
     */
    public GetStaticDataResponse(DataUserType[] userTypes, DataCountry[] countries) {
        aUserTypes = userTypes;
        aCountries = countries;
    }

    public DataUserType[] getUserTypes() {
        return aUserTypes;
    }

    public DataCountry[] getCountries() {
        return aCountries;
    }
}
