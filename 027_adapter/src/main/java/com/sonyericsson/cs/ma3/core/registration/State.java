/*
 * Holds a state's id and name, and orders states by comparing their names.
 */
package com.sonyericsson.cs.ma3.core.registration;

/**
 * A state of a country. States sort by name.
 */
public class State implements Comparable<State> {

    private final long id;

    private final String name;

    public State(final long id, final String name) {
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
    public int compareTo(final State other) {
        // A null name compares as the text "null" rather than throwing.
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }

    @Override
    public String toString() {
        return name;
    }
}
