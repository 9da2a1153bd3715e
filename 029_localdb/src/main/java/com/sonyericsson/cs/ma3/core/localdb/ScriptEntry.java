package com.sonyericsson.cs.ma3.core.localdb;

/**
 * A named record of the local database: a script with its local id, or an icon version with its
 * last update time.
 */
public class ScriptEntry {

    private final String name;

    private final int id;

    private final long lastUpdated;

    public ScriptEntry(String name, int id) {
        this.name = name;
        this.id = id;
        this.lastUpdated = 0;
    }

    public ScriptEntry(long lastUpdated, String name) {
        this.name = name;
        this.id = -1;
        this.lastUpdated = lastUpdated;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
