/*
 * Carries an array of DataScriptDomainSecure naming the script domains to synch; the constructor
 * stores it, getDomains returns it, and getProcedureName names the call.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

/**
 * Asks for the synch data of scripts.
 */
@SuppressWarnings("nls")
public class GetScriptSynchRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    /**
     * Same element type the file presentation requests take, so one domain array can be passed to
     * both kinds of call.
     */
    private DataScriptDomainSecure[] aDomains;

    public GetScriptSynchRequest(DataScriptDomainSecure[] domains) {
        aDomains = domains;
    }

    public DataScriptDomainSecure[] getDomains() {
        return aDomains;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
