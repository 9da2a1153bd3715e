package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The server key of a script with the pass the server gave for it.
 */
public class DataScriptDomainSecure extends DataScriptDomainId {

    private static final long serialVersionUID = 1L;

    public long aSecurePass;

    public DataScriptDomainSecure(long aScriptId, long aDomainId, long aSecurePass) {
        super(aScriptId, aDomainId);
        this.aSecurePass = aSecurePass;
    }
}
