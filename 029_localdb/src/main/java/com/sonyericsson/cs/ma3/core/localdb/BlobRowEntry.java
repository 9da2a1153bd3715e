package com.sonyericsson.cs.ma3.core.localdb;

/**
 * A blob stored for a row of the local database: the blob's name and the row's id.
 */
public class BlobRowEntry {

    private final String name;

    private final int id;

    public BlobRowEntry(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
