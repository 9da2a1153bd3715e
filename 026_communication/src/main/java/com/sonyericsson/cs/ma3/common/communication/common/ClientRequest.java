/*
 * Base of every request sent to the server: it carries an optional Authentication and names its
 * procedure through getProcedureName.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import java.io.Serializable;

public abstract class ClientRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Authentication aAuthentication;

    /**
     * Transient, so Java deserialization leaves this null, because neither the field nor its
     * initializer is restored; subclass constructors may replace it.
     */
    protected transient ServerContext aServerContext = new RequestServerContext(this);

    public abstract String getProcedureName();

    public ServerContext getServerContext() {
        return aServerContext;
    }

    public Authentication getAuthentication() {
        return aAuthentication;
    }

    public void setAuthentication(Authentication auth) {
        aAuthentication = auth;
    }

    /**
     * Static, so one value is shared by the whole JVM and it is never serialized;
     * RegistrationInfoCipher reads it and flips it.
     */
    public static boolean cryptoEnabled;

}
