package com.sonyericsson.cs.ma3.data.rows;

/**
 * A script row assigning values to variables.
 */
public interface MappingRow {

    /** @return the target variables, separated. */
    String getKeys();

    /** @return the value expressions, comma separated. */
    String getValues();
}
