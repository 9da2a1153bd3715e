package com.sonyericsson.cs.ma3.model.type;

/**
 * No variable of the given name is known where its type is looked up.
 */
public class TypeLookupException extends Exception {

    private static final long serialVersionUID = 1L;

    public TypeLookupException(String name) {
        super(name);
    }
}
