/*
 * Request carrying a user id string and a mail address, both set only by the constructor and read
 * through getters; its procedure name is a shared interned constant.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

@SuppressWarnings("nls")
public class NewPasswordRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private String aUserID;

    private String aUserMailAddress;

    /**
     * The parameters shadow the fields of the same name, so the this. prefix is needed to assign
     * the fields.
     */
    public NewPasswordRequest(String aUserID, String aUserMailAddress) {
        this.aUserID = aUserID;
        this.aUserMailAddress = aUserMailAddress;
    }

    public String getUserID() {
        return aUserID;
    }

    public String getUserMailAddress() {
        return aUserMailAddress;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

}
