/*
 * Immutable success flag and numeric code; PasswordChangeResult adds codes after CODE_OK, and
 * logout increments the static callCount.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.login;

public class AuthResult {

    public static final int CODE_OK = 0;

    private final boolean success;

    private final int code;

    public AuthResult(boolean success, int code) {
        super();
        this.success = success;
        this.code = code;
    }

    public boolean getSuccess() {
        return this.success;
    }
    
    public int getCode() {
        return this.code;
    }

    public static int callCount = 0;
}
