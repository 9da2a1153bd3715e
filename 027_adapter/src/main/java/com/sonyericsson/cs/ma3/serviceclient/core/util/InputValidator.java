package com.sonyericsson.cs.ma3.serviceclient.core.util;

/**
 * Checks what the user typed before it goes to the server.
 */
public final class InputValidator {

    /** The longest user name the server takes. */
    static final int MAX_USERNAME_LENGTH = 64;

    private InputValidator() {
    }

    /**
     * @return whether the text can be a user name: 1 to 64 characters, none of them blank or a
     *         control character
     */
    public static boolean isValidUsername(final String username) {
        if (username == null || username.length() == 0 || username.length() > MAX_USERNAME_LENGTH) {
            return false;
        }
        for (int i = 0; i < username.length(); i++) {
            final char c = username.charAt(i);
            if (Character.isWhitespace(c) || Character.isISOControl(c)) {
                return false;
            }
        }
        return true;
    }
}
