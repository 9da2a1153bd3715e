package com.sonyericsson.cs.ma3.core.registration;

/**
 * A kind of user (e.g. consumer or dealer) a user registers as.
 */
public class UserType {

    private final long id;

    private final String name;

    public UserType(final long id, final String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
