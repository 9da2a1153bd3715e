package com.sonyericsson.cs.generic.fs;

/**
 * An entry of a file system, which can be adapted to other types such as {@link java.io.File}.
 */
public interface Entry {
    /** Returns this entry as the given type, or null if it cannot be. */
    Object getAdapter(Class<?> type);
}
