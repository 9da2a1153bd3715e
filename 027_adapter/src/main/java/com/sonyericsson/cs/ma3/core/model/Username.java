/*
 * Holds a user name as one unchanging text value.
 */
package com.sonyericsson.cs.ma3.core.model;

/**
 * A user name.
 */
public class Username {

    private final String value;

    public Username(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
