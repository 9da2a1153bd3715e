/*
 * Result of ForcePasswordChange.changePassword: AuthResult's flag and code plus an error text, set
 * only when the response reported an error string.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.login;

public class PasswordChangeResult extends AuthResult {

    public static final int CODE_RETRY = 1;

    public static final int CODE_FAILED = 2;

    public static final int CODE_ERROR = 3;

    private final String message;

    public PasswordChangeResult(boolean success, int code, String message) {
        super(success, code);
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

}
