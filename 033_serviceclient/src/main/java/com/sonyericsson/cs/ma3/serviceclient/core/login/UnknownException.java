/*
 * Checked exception with no declared constructor, so only the no-argument default exists.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.login;

public class UnknownException extends Exception {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = 8163272047156837765L;

}
