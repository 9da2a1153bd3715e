/*
 * Pairs a match priority with the FlagHolder that earned it, so PriorityOrder can keep only the
 * top-priority holders after scoring them all.
 */
package com.sonyericsson.cs.ma3.core.localdb.extension.db.ordering;

import com.sonyericsson.cs.ma3.core.localdb.extension.db.formula.FlagHolder;

class PriorityEntry {

    private int priority;
    private FlagHolder key;

    PriorityEntry(int priority, FlagHolder key) {
        this.priority = priority;
        this.key = key;
    }

    int getPriority() {
        return priority;
    }

    FlagHolder getKey() {
        return key;
    }
}
