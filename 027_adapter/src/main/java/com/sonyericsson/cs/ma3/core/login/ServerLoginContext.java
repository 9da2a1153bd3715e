package com.sonyericsson.cs.ma3.core.login;

/**
 * A login on the server with a user name and an authorization code.
 */
public interface ServerLoginContext extends LoginContext {
}
