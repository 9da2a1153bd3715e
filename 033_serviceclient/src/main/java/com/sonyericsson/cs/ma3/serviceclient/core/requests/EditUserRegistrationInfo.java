package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.EditUserRegistrationInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.common.EditUserRegistrationInfoResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

/**
 * Edit user registration info.
 */
public class EditUserRegistrationInfo extends ServiceCallOperation {

    private DataUserRegistrationInfo userInfo = new DataUserRegistrationInfo();

    /**
     * Create a new instance with the supplied information.
     * 
     * @param aTitle Title of the user
     * @param aFirstName First name of the user
     * @param aLastName Last name of the user
     * @param aUserName User name
     * @param aPassword Password
     * @param aEmail The e-mail address of the user
     * @param aOfficePhone Office phone number
     * @param aMobilePhone Mobile phone number
     * @param aUserType The type of the user
     * @param aCompany Company the user represents
     * @param aStreet Street address of the user
     * @param aZipCode Zip code of the user
     * @param aCity City of the user
     * @param aState State of the user
     * @param aCountry Country of the user
     * @param aBuilding Building of the user
     * @param aUserDescription Description of the user
     * @param aLastUpdated The last update time
     */
    public EditUserRegistrationInfo(final String aFirstName, final String aLastName, final String aUserName,
            final byte[] aPassword, final String aEmail, final String aOfficePhone, final String aMobilePhone,
            final String aTitle, final long aUserType, final String aCompany, final String aStreet, final String aZipCode,
            final String aCity, final long aState, final long aCountry, final String aBuilding,
            final String aUserDescription, final long aLastUpdated) {
        userInfo.aFirstName = aFirstName;
        userInfo.aLastName = aLastName;
        userInfo.aUserName = aUserName;
        userInfo.aPassword = aPassword;
        userInfo.aEmail = aEmail;
        userInfo.aOfficePhone = aOfficePhone;
        userInfo.aMobilePhone = aMobilePhone;
        userInfo.aTitle = aTitle;
        userInfo.aUserType = aUserType;
        userInfo.aCompany = aCompany;
        userInfo.aStreet = aStreet;
        userInfo.aZipCode = aZipCode;
        userInfo.aCity = aCity;
        userInfo.aState = aState;
        userInfo.aCountry = aCountry;
        userInfo.aBuilding = aBuilding;
        userInfo.aUserDescription = aUserDescription;
        userInfo.aLastUpdated = aLastUpdated;
    }

    /**
     * Builds a request out of the provided user info.
     * 
     * @return request for editing user info.
     */
    @Override
    public ClientRequest buildRequest() {
        return new EditUserRegistrationInfoRequest(userInfo);
    }

    /**
     * Handles the response when editing user info.
     * 
     * @param response response received from server.
     * @return Error message.
     */
    @Override
    public String handleResponse(final ServerResponse response) {
        String error = null;

        if (!(response instanceof EditUserRegistrationInfoResponse)) {
            error = super.handleUnexpectedResponse(response);
        }
        return error;
    }
}
