package com.sonyericsson.cs.ma3.data.rows;

/**
 * A script row declaring variables: names, type, default values and placement.
 */
public interface ParameterRow {

    /** @return the variable names, separated. */
    String getName();

    /** @return the default value expressions, comma separated, or null. */
    String getValues();

    /** @return the type expression of the variables. */
    String getSource();

    /** @return the scope level of the declaration (1, 2 or 3). */
    int getLine();

    /** @return the maximum array or string length, -1 for none. */
    int getColumn();

    boolean isOptional();

    /** @return the first index of an indexed declaration, -1 for none. */
    int getFirstIndex();

    /** @return the second index of an indexed declaration, -1 for none. */
    int getSecondIndex();
}
