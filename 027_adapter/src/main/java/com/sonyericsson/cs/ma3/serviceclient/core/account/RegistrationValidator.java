package com.sonyericsson.cs.ma3.serviceclient.core.account;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

/**
 * Checks registration data before it goes to the server. The codes are those the server uses:
 * 0 fit, 1 user name taken, 2 password used before, 3 refused, 4 try again, 5 no connection.
 * What only the server knows (names taken, passwords used) is left to the registration itself; the
 * check here refuses data the server would refuse: no user name or no password (the texts come
 * encrypted, so only their presence is checked).
 */
public final class RegistrationValidator {

    /** Code of data fit to register. */
    public static final int OK = 0;

    /** Code of data the server refuses. */
    public static final int REFUSED = 3;

    private RegistrationValidator() {
    }

    /** @return the outcome of the check */
    public static Result validate(final DataUserRegistrationInfo info) {
        if (info.aUserName == null || info.aUserName.length() == 0 || info.aPassword == null
                || info.aPassword.length == 0) {
            return new Result(REFUSED);
        }
        return new Result(OK);
    }

    /**
     * The outcome of a check.
     */
    public static final class Result {

        private final int code;

        Result(final int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
