/*
 * Carries an array of DataScriptDomainSecure for the TESS form of the file presentation call; it
 * has the same fields and methods as GetFilePresentationRequest, so the two calls are told apart
 * by class.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

/**
 * Asks for the file presentations of script domains, for TESS services.
 */
@SuppressWarnings("nls")
public class GetFilePresentationForTESSRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final static String procedureName = "".intern();

    private DataScriptDomainSecure[] aDomains;

    /**
     * The array is stored by reference; null or empty is not rejected here.
     */
    public GetFilePresentationForTESSRequest(DataScriptDomainSecure[] domains) {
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
