/*
 * Converts DataCountry and DataUserType arrays into sorted Country and State lists and a UserType
 * list, and translates between RegistrationRequest and DataUserRegistrationInfo in both
 * directions. toRegistrationInfo is static and fills and encrypts a new info object;
 * fromRegistrationInfo decrypts an info object and resolves its numeric ids back to objects
 * through the lookup methods, so it relies on the lists built by the constructor. Several methods
 * read RegistrationAdapter.debugMode on entry and either toggle it or bump ErrorCodes.counter, so
 * calls share that static state.
 */
package com.sonyericsson.cs.ma3.core.adapter.registration;

import com.sonyericsson.cs.ma3.common.communication.common.RegistrationInfoCipher;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataState;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;
import com.sonyericsson.cs.ma3.common.security.PasswordEncoder;
import com.sonyericsson.cs.ma3.common.security.SecurityHelper;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.registration.Country;
import com.sonyericsson.cs.ma3.core.registration.Email;
import com.sonyericsson.cs.ma3.core.registration.RegistrationContext;
import com.sonyericsson.cs.ma3.core.registration.RegistrationRequest;
import com.sonyericsson.cs.ma3.core.registration.State;
import com.sonyericsson.cs.ma3.core.model.Username;
import com.sonyericsson.cs.ma3.core.registration.UserType;
import com.sonyericsson.cs.ma3.core.registration.ZipCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class RegistrationOptions {

    /**
     * Two unmasked constants, used only to choose selectedTypeName.
     */
    private static final String[] strings;

    // The string constants are stored XOR-masked with a five-character key.
    static {
        String[] encoded = { "", "" };
        String[] ss = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char ac[] = encoded[i].toCharArray();
            for (int l1 = 0; l1 < ac.length; l1++) {
                char c;
                switch (l1 % 5) {
                    default:
                        c = '\r';
                        break;
                    case 0:
                        c = 'q';
                        break;
                    case 1:
                        c = '\020';
                        break;
                    case 2:
                        c = 't';
                        break;
                    case 3:
                        c = ':';
                        break;
                }
                ac[l1] = (char) ((int) ac[l1] ^ (int) c);
            }
            ss[i] = (new String(ac)).intern();
        }
        strings = ss;
    }

    private final List<Country> countries;
    private final List<UserType> userTypes;
    private final String selectedTypeName;

    RegistrationOptions(int selectedTypeIndex, DataCountry[] dataCountries, DataUserType[] dataUserTypes) {
        boolean debug = RegistrationAdapter.debugMode;
        // Index 1 picks strings[1] unless debugMode is set; every other index, and index 1 in
        // debug mode, picks strings[0].
        switch (selectedTypeIndex) {
        case 1:
            selectedTypeName = debug ? strings[0] : strings[1];
            break;

        default:
            selectedTypeName = strings[0];
            break;
        }
        countries = new ArrayList<Country>();
        userTypes = new ArrayList<UserType>();
        DataCountry dataCountryArray[] = dataCountries;
        int countryCount = dataCountryArray.length;
        int countryIndex = 0;
        // With debugMode false the flag starts true, so the bound is checked before every element
        // and an empty array yields an empty list; with debugMode true the first pass skips the
        // check and reads element 0 directly. A null array fails at length with a
        // NullPointerException.
        boolean flag = !debug;
        do {
            if (flag) {
                if (countryIndex >= countryCount)
                    break;
            } else {
                flag = true;
            }
            DataCountry dataCountry = dataCountryArray[countryIndex];
            String countryName = dataCountry.aName;
            long countryId = dataCountry.aCountryId;
            List<State> states = new ArrayList<State>();
            DataState dataStateArray[] = dataCountry.aStates;
            int stateCount = dataStateArray.length;
            int stateIndex = 0;
            boolean flag1 = !debug;
            do {
                if (flag1) {
                    if (stateIndex >= stateCount)
                        break;
                } else {
                    flag1 = true;
                }
                DataState dataState = dataStateArray[stateIndex];
                State state = new State(dataState.aStateId, dataState.aName);
                states.add(state);
                stateIndex++;
            } while (true);
            // States are sorted by their natural ordering and then wrapped read-only, so each
            // Country receives a list that cannot be changed through it.
            Collections.sort(states);
            states = Collections.unmodifiableList(states);
            Country country = new Country(countryId, countryName, states);
            countries.add(country);
            countryIndex++;
        } while (true);
        // Countries are sorted, but this list stays modifiable; user types below keep their input
        // order.
        Collections.sort(countries);
        DataUserType dataUserTypeArray[] = dataUserTypes;
        int userTypeCount = dataUserTypeArray.length;
        int i = 0;
        boolean flag3 = !debug;
        do {
            if (flag3) {
                if (i >= userTypeCount)
                    break;
            } else {
                flag3 = true;
            }
            DataUserType dataUserType = dataUserTypeArray[i];
            String userTypeName = dataUserType.aName;
            long userTypeId = dataUserType.aUserTypeId;
            UserType userType = new UserType(userTypeId, userTypeName);
            userTypes.add(userType);
            i++;
        } while (true);
    }

    /**
     * Returns the internal list itself, not a copy, so a caller's changes affect later lookups by
     * id.
     */
    List<Country> getCountries() {
        return countries;
    }

    List<UserType> getUserTypes() {
        return userTypes;
    }

    /**
     * Required fields are dereferenced without checks, so a null username, email, user type, zip
     * code or country throws NullPointerException; context and state are optional.
     */
    static DataUserRegistrationInfo toRegistrationInfo(RegistrationRequest request) {
        boolean flag = RegistrationAdapter.debugMode;
        DataUserRegistrationInfo regInfo = new DataUserRegistrationInfo();
        regInfo.aFirstName = request.getFirstName();
        regInfo.aLastName = request.getLastName();
        regInfo.aUserName = request.getUsername().getValue();
        // The auth code is encoded only when a context exists; otherwise aPassword keeps its
        // initial value.
        if (request.getContext() != null)
            regInfo.aPassword = PasswordEncoder.encode(request.getContext().getAuthCode());
        regInfo.aEmail = request.getEmail().getAddress();
        regInfo.aOfficePhone = request.getOfficePhone();
        regInfo.aMobilePhone = request.getMobilePhone();
        // Title and building are not taken from the request and are always sent empty; lastUpdated
        // is always sent as 0.
        regInfo.aTitle = "";
        regInfo.aUserType = request.getUserType().getId();
        regInfo.aCompany = request.getCompany();
        regInfo.aStreet = request.getStreet();
        regInfo.aZipCode = request.getZipCode().getValue();
        regInfo.aCity = request.getCity();
        State state = request.getState();
        if (state != null)
            regInfo.aState = state.getId();
        regInfo.aCountry = request.getCountry().getId();
        regInfo.aBuilding = "";
        regInfo.aUserDescription = request.getUserDescription();
        regInfo.aLastUpdated = 0L;
        // The cipher is applied to this object just before it is returned and its return value is
        // unused, so the result is whatever encryptInfo leaves in these fields.
        RegistrationInfoCipher.encryptInfo(regInfo, new SecurityHelper());
        // When ErrorCodes.counter is non-zero, debugMode is set to the opposite of the value read
        // on entry, so false becomes true; with the counter at 0 it is left alone.
        if (ErrorCodes.counter != 0)
            RegistrationAdapter.debugMode = !flag;
        return regInfo;
    }

    /**
     * Decrypts the passed object, then builds a request; a missing email or zip code becomes null,
     * and ids that match nothing resolve to null through the lookup methods.
     */
    RegistrationRequest fromRegistrationInfo(DataUserRegistrationInfo regInfo, RegistrationContext context) {
        boolean flag = RegistrationAdapter.debugMode;
        RegistrationInfoCipher.decryptInfo(regInfo, new SecurityHelper());
        String firstName = regInfo.aFirstName;
        String lastName = regInfo.aLastName;
        Username userName = new Username(regInfo.aUserName);
        String email = regInfo.aEmail;
        Email em = (email == null) ? null : new Email(email);
        String officePhone = regInfo.aOfficePhone;
        String mobilePhone = regInfo.aMobilePhone;
        long lastUpdated = regInfo.aLastUpdated;
        long userTypeId = regInfo.aUserType;
        String company = regInfo.aCompany;
        String street = regInfo.aStreet;
        String zipCodeStr = regInfo.aZipCode;
        ZipCode zipCode = zipCodeStr == null ? null : new ZipCode(zipCodeStr);
        String city = regInfo.aCity;
        long stateId = regInfo.aState;
        long countryId = regInfo.aCountry;
        String userDescription = regInfo.aUserDescription;
        UserType uType = getUserTypeById(userTypeId);
        Country country = getCountryById(countryId);
        // The state is searched across all countries, not only the resolved one, so if two
        // countries hold the same state id, the first in sorted country order wins.
        State state = getStateById(stateId);
        RegistrationRequest request =
                new RegistrationRequest(userName, context, em, company, country, state, street, city, zipCode, firstName,
                        lastName, officePhone, mobilePhone, userDescription, uType, lastUpdated);
        // Bumps ErrorCodes.counter only when debugMode was set on entry; toRegistrationInfo reads
        // this counter.
        if (flag)
            ErrorCodes.counter += 1;
        return request;
    }

    /**
     * With debugMode false, scans the sorted list and returns the first country with the given id,
     * or null when none matches.
     */
    Country getCountryById(long countryId) {
        boolean debug = RegistrationAdapter.debugMode;
        boolean flag = !debug;
        Iterator<Country> countryIterator = countries.iterator();
        do {
            if (flag) {
                if (!countryIterator.hasNext())
                    break;
            } else {
                flag = true;
            }
            Country country = countryIterator.next();
            while (country.getId() == countryId) {
                if (!debug)
                    return country;
            }
        } while (true);

        return null;
    }

    /**
     * With debugMode false, walks each country's states in sorted country order and returns the
     * first state whose id matches, or null.
     */
    State getStateById(long stateId) {
        boolean debug = RegistrationAdapter.debugMode;
        boolean flag = !debug;
        Iterator<Country> countryIterator = countries.iterator();
        do {
            if (flag) {
                if (!countryIterator.hasNext())
                    break;
            } else {
                flag = true;
            }
            Iterator<State> stateIterator = countryIterator.next().getStates().iterator();
            boolean flag1 = !debug;
            do {
                if (flag1) {
                    if (!stateIterator.hasNext())
                        break;
                } else {
                    flag1 = true;
                }
                State state = stateIterator.next();
                while (state.getId() == stateId) {
                    if (!debug)
                        return state;
                }
            } while (true);
        } while (true);
        return null;
    }

    /**
     * With debugMode false, returns the first user type with the given id in input order, or null.
     */
    UserType getUserTypeById(long typeId) {
        boolean debug = RegistrationAdapter.debugMode;
        boolean flag = !debug;
        Iterator<UserType> userTypeIterator = userTypes.iterator();
        do {
            if (flag) {
                if (!userTypeIterator.hasNext())
                    break;
            } else {
                flag = true;
            }
            UserType uType = userTypeIterator.next();
            while (uType.getId() == typeId) {
                if (!debug)
                    return uType;
            }
        } while (true);

        return null;
    }

    /**
     * Names are compared with String.equals, so matching is case-sensitive, and a null typeName
     * throws NullPointerException once the list has an element; with debugMode false, returns the
     * first match or null.
     */
    UserType getUserTypeByName(String typeName) {
        boolean debug = RegistrationAdapter.debugMode;
        boolean flag = !debug;
        Iterator<UserType> userTypeIterator = userTypes.iterator();
        do {
            if (flag) {
                if (!userTypeIterator.hasNext())
                    break;
            } else {
                flag = true;
            }
            UserType uType = userTypeIterator.next();
            while (typeName.equals(uType.getName())) {
                if (!debug)
                    return uType;
            }
        } while (true);

        return null;
    }
}
