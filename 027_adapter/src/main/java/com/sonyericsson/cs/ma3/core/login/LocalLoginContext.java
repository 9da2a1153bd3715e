package com.sonyericsson.cs.ma3.core.login;

/**
 * A login checked locally, against the last login on the server.
 */
public interface LocalLoginContext extends LoginContext {
}
