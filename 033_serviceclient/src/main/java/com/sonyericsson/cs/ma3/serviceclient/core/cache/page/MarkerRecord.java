package com.sonyericsson.cs.ma3.serviceclient.core.cache.page;

/**
 * A marker record of the phone's page table: the application it belongs to and where its data is
 * stored.
 */
public class MarkerRecord {

    private final int id;

    private final String source;

    private final String storagePath;

    public MarkerRecord(int id, String source, String storagePath) {
        this.id = id;
        this.source = source;
        this.storagePath = storagePath;
    }

    public int getId() {
        return id;
    }
}
