package com.sonyericsson.cs.ma.protocol.zip;

class MissingEntryException extends Exception {

    /**
     * A UID used for serialization.
     */
    private static final long serialVersionUID = 1L;
}
