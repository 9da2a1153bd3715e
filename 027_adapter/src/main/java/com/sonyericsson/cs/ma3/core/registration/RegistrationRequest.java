package com.sonyericsson.cs.ma3.core.registration;

import com.sonyericsson.cs.ma3.core.model.Username;

/**
 * What a user registers with: the account (user name and password), the person and the address.
 */
public class RegistrationRequest {

    private final Username username;

    private final RegistrationContext context;

    private final Email email;

    private final String company;

    private final Country country;

    private final State state;

    private final String street;

    private final String city;

    private final ZipCode zipCode;

    private final String firstName;

    private final String lastName;

    private final String officePhone;

    private final String mobilePhone;

    private final String userDescription;

    private final UserType userType;

    private final long lastUpdated;

    /**
     * @param username the user name
     * @param context holds the password, or null
     * @param email the e-mail address, or null
     * @param company the company
     * @param country the country
     * @param state the state, or null
     * @param street the street address
     * @param city the city
     * @param zipCode the postal code, or null
     * @param firstName the first name
     * @param lastName the last name
     * @param officePhone the office phone number
     * @param mobilePhone the mobile phone number (MSISDN)
     * @param userDescription what the user tells of himself
     * @param userType the kind of user
     * @param lastUpdated when the data was last changed on the server
     */
    public RegistrationRequest(final Username username, final RegistrationContext context, final Email email,
            final String company, final Country country, final State state, final String street,
            final String city, final ZipCode zipCode, final String firstName, final String lastName,
            final String officePhone, final String mobilePhone, final String userDescription,
            final UserType userType, final long lastUpdated) {
        this.username = username;
        this.context = context;
        this.email = email;
        this.company = company;
        this.country = country;
        this.state = state;
        this.street = street;
        this.city = city;
        this.zipCode = zipCode;
        this.firstName = firstName;
        this.lastName = lastName;
        this.officePhone = officePhone;
        this.mobilePhone = mobilePhone;
        this.userDescription = userDescription;
        this.userType = userType;
        this.lastUpdated = lastUpdated;
    }

    public Username getUsername() {
        return username;
    }

    public RegistrationContext getContext() {
        return context;
    }

    public Email getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public Country getCountry() {
        return country;
    }

    public State getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public ZipCode getZipCode() {
        return zipCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public UserType getUserType() {
        return userType;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
