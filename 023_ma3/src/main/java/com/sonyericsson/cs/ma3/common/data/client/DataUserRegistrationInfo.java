/*
 * Holds one user's registration details in public fields set directly, with a no-argument
 * constructor, so the whole record can be serialized and sent as one object.
 */
package com.sonyericsson.cs.ma3.common.data.client;

import java.io.Serializable;

/**
 * The registration details of a user, as sent to and received from the server.
 */
public class DataUserRegistrationInfo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the class shape is unchanged.
     */
    private static final long serialVersionUID = 1L;

    public String aFirstName;
    public String aLastName;
    public String aUserName;
    /**
     * Kept as bytes rather than a String.
     */
    public byte[] aPassword;
    public String aEmail;
    public String aOfficePhone;
    public String aMobilePhone;
    public String aTitle;
    public long aUserType;
    public String aCompany;
    public String aStreet;
    public String aZipCode;
    public String aCity;
    public long aState;
    public long aCountry;
    public String aBuilding;
    public String aUserDescription;
    public long aLastUpdated;

    public DataUserRegistrationInfo() {
    }
}
