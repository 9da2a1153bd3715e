package com.sonyericsson.cs.ma3.core.service;

/**
 * An identifier of a service with the text shown for it, e.g. a continuation the user can choose.
 * Items sort by their text, then their id.
 */
public class Item implements Comparable<Item> {

    private final String id;

    private final String description;

    /**
     * @param id the identifier
     * @param description the text shown for it
     */
    public Item(final String id, final String description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int compareTo(final Item other) {
        int result = compare(description, other.description);
        return result != 0 ? result : compare(id, other.id);
    }

    private static int compare(final String a, final String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    @Override
    public String toString() {
        return description != null ? description : id;
    }
}
