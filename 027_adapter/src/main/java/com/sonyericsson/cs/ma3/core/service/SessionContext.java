package com.sonyericsson.cs.ma3.core.service;

import com.sonyericsson.cs.ma3.core.login.LoginParameter;

import java.util.HashMap;

/**
 * The parameters a login sends to the server.
 */
public class SessionContext {

    private final HashMap<String, String> parameters = new HashMap<String, String>();

    /** Returns the parameters, by name. */
    public HashMap<String, String> getParameters() {
        return parameters;
    }

    /** Adds a parameter, replacing one of the same name. */
    public void addParameter(final LoginParameter parameter) {
        parameters.put(parameter.getName(), parameter.getValue());
    }
}
