package com.sonyericsson.cs.ma3.core.login;

/**
 * A login the application holds for its session.
 */
public interface LoginContext {

    /** Ends the login and forgets what it kept. */
    void destroy();
}
