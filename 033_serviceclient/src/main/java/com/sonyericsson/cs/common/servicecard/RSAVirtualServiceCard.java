package com.sonyericsson.cs.common.servicecard;

import java.io.Serializable;
import java.security.KeyStore;

/**
 * A virtual service card: the client id and authentication password a client logs in to the
 * server with, and the key store holding its keys. The key store travels and is stored apart from
 * the card (as its own bytes), so it is not serialized with it.
 */
public class RSAVirtualServiceCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] clientId;

    private final byte[] authPassword;

    private transient KeyStore keyStore;

    public RSAVirtualServiceCard(byte[] clientId, byte[] authPassword) {
        this.clientId = clientId;
        this.authPassword = authPassword;
    }

    public byte[] getClientId() {
        return clientId;
    }

    public byte[] getAuthPassword() {
        return authPassword;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }
}
