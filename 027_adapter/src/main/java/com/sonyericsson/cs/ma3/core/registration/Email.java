/*
 * Holds an e-mail address as given, without checking its form; toString returns the bare address.
 */
package com.sonyericsson.cs.ma3.core.registration;

/**
 * An e-mail address.
 */
public class Email {

    private final String address;

    public Email(final String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return address;
    }
}
