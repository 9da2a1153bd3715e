package com.sonyericsson.cs.generic.adaptable;

import com.sonyericsson.cs.generic.fs.Entry;

/**
 * An object that can be adapted to other types, such as {@link java.io.File}: the same as a file
 * system {@link Entry}.
 */
public interface Adaptable extends Entry {
}
