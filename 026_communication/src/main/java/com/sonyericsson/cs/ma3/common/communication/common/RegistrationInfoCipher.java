/*
 * Encrypts or decrypts, in place, each of sixteen string fields of a DataUserRegistrationInfo with
 * a given TextCipher. Both methods also update two static values shared with ClientRequest and
 * ServerResponse. encryptInfo raises ServerResponse.cryptoCallCount by one only while
 * ClientRequest.cryptoEnabled is true. decryptInfo flips cryptoEnabled whenever that count is
 * nonzero, so the order of calls decides both values.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.TextCipher;

public class RegistrationInfoCipher {

    public static void encryptInfo(DataUserRegistrationInfo info, TextCipher crypt) {
        // The count is read before any field is touched; if an encrypt call throws, the count is
        // left unchanged.
        final int cc = ServerResponse.cryptoCallCount;

        info.aBuilding = crypt.encrypt(info.aBuilding);
        info.aCity = crypt.encrypt(info.aCity);
        info.aCompany = crypt.encrypt(info.aCompany);
        info.aCountry = crypt.encrypt(info.aCountry);
        info.aEmail = crypt.encrypt(info.aEmail);
        info.aFirstName = crypt.encrypt(info.aFirstName);
        info.aLastName = crypt.encrypt(info.aLastName);
        info.aMobilePhone = crypt.encrypt(info.aMobilePhone);
        info.aOfficePhone = crypt.encrypt(info.aOfficePhone);
        info.aState = crypt.encrypt(info.aState);
        info.aStreet = crypt.encrypt(info.aStreet);
        info.aTitle = crypt.encrypt(info.aTitle);
        info.aUserDescription = crypt.encrypt(info.aUserDescription);
        info.aUserName = crypt.encrypt(info.aUserName);
        info.aUserType = crypt.encrypt(info.aUserType);
        info.aZipCode = crypt.encrypt(info.aZipCode);

        // Example: a count of 0 with cryptoEnabled true becomes 1; with cryptoEnabled false the
        // count stays 0.
        if (ClientRequest.cryptoEnabled) {
            ServerResponse.cryptoCallCount = cc + 1;
        }
    }

    public static void decryptInfo(DataUserRegistrationInfo info, TextCipher crypt) {
        final int cc = ServerResponse.cryptoCallCount;

        info.aBuilding = crypt.decrypt(info.aBuilding);
        info.aCity = crypt.decrypt(info.aCity);
        info.aCompany = crypt.decrypt(info.aCompany);
        info.aCountry = crypt.decrypt(info.aCountry);
        info.aEmail = crypt.decrypt(info.aEmail);
        info.aFirstName = crypt.decrypt(info.aFirstName);
        info.aLastName = crypt.decrypt(info.aLastName);
        info.aMobilePhone = crypt.decrypt(info.aMobilePhone);
        info.aOfficePhone = crypt.decrypt(info.aOfficePhone);
        info.aState = crypt.decrypt(info.aState);
        info.aStreet = crypt.decrypt(info.aStreet);
        info.aTitle = crypt.decrypt(info.aTitle);
        info.aUserDescription = crypt.decrypt(info.aUserDescription);
        info.aUserName = crypt.decrypt(info.aUserName);
        info.aUserType = crypt.decrypt(info.aUserType);
        info.aZipCode = crypt.decrypt(info.aZipCode);

        // Example: after one enabled encrypt the count is 1, so this call sets cryptoEnabled to
        // false, and a following decrypt sets it back to true; with a count of 0 the flag is left
        // as it is.
        if (cc != 0) {
            ClientRequest.cryptoEnabled = !ClientRequest.cryptoEnabled;
        }
    }

}
