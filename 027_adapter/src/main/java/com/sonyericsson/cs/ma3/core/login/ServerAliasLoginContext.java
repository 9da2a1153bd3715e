package com.sonyericsson.cs.ma3.core.login;

/**
 * A login on the server under an alias.
 */
public interface ServerAliasLoginContext extends LoginContext {

    /**
     * Adds a parameter sent with the login.
     *
     * @param parameter the parameter
     */
    void addParameter(LoginParameter parameter);
}
