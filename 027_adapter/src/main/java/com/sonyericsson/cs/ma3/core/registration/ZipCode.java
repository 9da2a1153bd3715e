/*
 * Holds a postal code as the text given, without checking its form; toString returns that text.
 */
package com.sonyericsson.cs.ma3.core.registration;

/**
 * A postal code.
 */
public class ZipCode {

    private final String value;

    public ZipCode(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
