/*
 * Carries a client's answer to an authentication challenge: the challenge bytes, a salt and a
 * parameter map. The constructor stores all three, the getters read them back, and no setter
 * changes them afterwards; getProcedureName supplies the name the transport uses for the call.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import java.util.Map;

/**
 * Answers the server's authentication challenge of a client: the client id, the hashed challenge and extra parameters.
 */
@SuppressWarnings("nls")
public class AuthenticationChallengeRequest extends ClientRequest {

    /**
     * Fixed at 1; Java serialization compares this id when reading an object back, so changing it
     * stops older serialized forms from loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * One interned constant shared by every instance and returned by getProcedureName.
     */
    private final static String procedureName = "".intern();

    private byte[] aChallenge;

    private byte[] aSalt;

    private Map<String, Object> aParameters;

    /**
     * The arrays and the map are kept by reference, not copied, so later changes by the caller
     * show through the getters.
     */
    public AuthenticationChallengeRequest(byte[] challenge, byte[] salt, Map<String, Object> parameters) {
        aChallenge = challenge;
        aSalt = salt;
        aParameters = parameters;
    }

    public byte[] getChallenge() {
        return aChallenge;
    }

    public byte[] getSalt() {
        return aSalt;
    }

    public Map<String, Object> getParameters() {
        return aParameters;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
