package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.ma3.core.login.LoginContext;

/**
 * A login as the core carries it out; ready once the server accepted it.
 */
public interface Adapter extends LoginContext {

    /** Returns true once the login succeeded. */
    boolean isReady();

    /** Forgets the login and the session data it stored. */
    void reset();

    /** Ending the login forgets it. */
    @Override
    default void destroy() {
        reset();
    }
}
