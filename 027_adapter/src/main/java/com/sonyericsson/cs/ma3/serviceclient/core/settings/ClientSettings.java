package com.sonyericsson.cs.ma3.serviceclient.core.settings;

/**
 * Settings of the client installation: the phone number (MSISDN) the user registered with, and
 * whether the user is grounded (may not register). Nothing in the client grounds a user.
 */
public final class ClientSettings {

    private static final ClientSettings INSTANCE = new ClientSettings();

    private volatile String msisdn;

    private final boolean grounded = false;

    private ClientSettings() {
    }

    public static ClientSettings getInstance() {
        return INSTANCE;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(final String msisdn) {
        this.msisdn = msisdn;
    }

    public boolean isGrounded() {
        return grounded;
    }
}
