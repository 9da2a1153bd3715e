package com.sonyericsson.cs.generic.fs;

/**
 * Selects entries of a file system.
 */
public interface EntryFilter {
    /** Returns true if the entry is selected. */
    boolean accept(Entry entry);
}
