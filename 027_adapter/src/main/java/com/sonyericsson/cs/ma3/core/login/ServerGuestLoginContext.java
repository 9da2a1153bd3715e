package com.sonyericsson.cs.ma3.core.login;

/**
 * A login on the server as a guest, with a token the server hands out.
 */
public interface ServerGuestLoginContext extends LoginContext {
}
