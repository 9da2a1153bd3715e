/*
 * Holds a country's id, name and states, and orders countries by comparing their names.
 */
package com.sonyericsson.cs.ma3.core.registration;

import java.util.List;

/**
 * A country a user can register in, with its states. Countries sort by name.
 */
public class Country implements Comparable<Country> {

    private final long id;

    private final String name;

    private final List<State> states;

    public Country(final long id, final String name, final List<State> states) {
        this.id = id;
        this.name = name;
        this.states = states;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<State> getStates() {
        return states;
    }

    @Override
    public int compareTo(final Country other) {
        // String.valueOf turns a null name into the text "null", so a null name sorts as that word
        // instead of throwing.
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }

    @Override
    public String toString() {
        return name;
    }
}
