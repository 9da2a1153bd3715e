package com.sonyericsson.cs.ma3.serviceclient.core.account;

import com.sonyericsson.cs.ma3.common.security.PasswordEncoder;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.SecureStorage;

import java.io.IOException;

/**
 * Keeps the digest of the user's password in the profile's secure storage, so that the user can
 * log in offline.
 */
public class DefaultAccountAccess implements AccountAccess {

    /** The secret the password's digest is kept as. */
    static final String PASSWORD = "password";

    private final SecureStorage storage;

    public DefaultAccountAccess(final SecureStorage storage) {
        this.storage = storage;
    }

    @Override
    public void setPassword(final String password) throws AccountException {
        try {
            storage.store(PASSWORD, PasswordEncoder.encode(password));
        } catch (final IOException | RuntimeException e) {
            throw new AccountException(e.getMessage(), e);
        }
    }
}
