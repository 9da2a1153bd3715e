/*
 * Looks up and saves sync snapshots by id, but find always answers null and save always reports
 * false.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.dao;

import com.sonyericsson.cs.ma3.core.localdb.extension.sync.SyncSnapshot;

public class ExtensionLookup {

    public SyncSnapshot find(long maId) {
        return null;
    }

    public boolean save(SyncSnapshot snapshot) {
        return false;
    }

}
