/*
 * Returns a virtual service card together with the raw bytes of its key store. The constructor
 * sets both values, and each has its own getter.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.common.servicecard.RSAVirtualServiceCard;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * A virtual service card and the bytes of its key store.
 */
public class GetVSCResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private RSAVirtualServiceCard aVSC;

    private byte[] aKeyStoreBytes;

    public GetVSCResponse(RSAVirtualServiceCard vSC, byte[] keyStoreBytes) {
        aVSC = vSC;
        // The byte array is kept by reference, not copied, so getKeyStoreBytes returns the same
        // array the caller passed in.
        aKeyStoreBytes = keyStoreBytes;
    }

    public RSAVirtualServiceCard getVSC() {
        return aVSC;
    }

    public byte[] getKeyStoreBytes() {
        return aKeyStoreBytes;
    }
}
