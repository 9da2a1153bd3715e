package com.sonyericsson.cs.ma3.serviceclient.core.engine.method.builtin.file;

/**
 * The script method that declares a data file for a named script variable.
 */
public class DataFileMethod {

    /** The method name, kept hidden like the other method names. */
    public static final String NAME = "";

    public String getName() {
        return NAME;
    }
}
