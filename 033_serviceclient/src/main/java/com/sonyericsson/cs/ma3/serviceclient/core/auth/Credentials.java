package com.sonyericsson.cs.ma3.serviceclient.core.auth;

/**
 * Encapsulates the credentials needed to login the user.
 */
public class Credentials {

    public String user;
    public char[] password;

    public Credentials( String theUser, char[] thePassword ) {
        user = theUser;
        password = thePassword;
    }
}
