package com.sonyericsson.cs.ma3.serviceclient.core.transport.requests;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.RegistrationOperation;

import java.nio.charset.StandardCharsets;

/**
 * Registers a new user with the scrambled values of the registration, in the registration data
 * the server takes: user name, password, name, e-mail, phone, street, city, state and country.
 * The server's registration data holds no place for the other values (user type name, phone
 * code, birth year and date, dealer id, parents' e-mail, marketing consent), which are not sent.
 */
public class RegisterUserRequest extends RegistrationOperation {

    public RegisterUserRequest(final String userName, final String password, final String userType,
            final byte[] msisdnCode, final String phoneCountryCode, final String firstName, final String lastName,
            final String birthYear, final long dateOfBirth, final String email, final String phone,
            final String street, final String city, final long stateId, final long countryId, final String dealerId,
            final String parentsEmail, final boolean marketingTermsAccepted) {
        super(toInfo(userName, password, firstName, lastName, email, phone, street, city, stateId, countryId));
    }

    private static DataUserRegistrationInfo toInfo(final String userName, final String password,
            final String firstName, final String lastName, final String email, final String phone,
            final String street, final String city, final long stateId, final long countryId) {
        final DataUserRegistrationInfo info = new DataUserRegistrationInfo();
        info.aUserName = userName;
        info.aPassword = password == null ? null : password.getBytes(StandardCharsets.UTF_8);
        info.aFirstName = firstName;
        info.aLastName = lastName;
        info.aEmail = email;
        info.aMobilePhone = phone;
        info.aStreet = street;
        info.aCity = city;
        info.aState = stateId;
        info.aCountry = countryId;
        return info;
    }
}
