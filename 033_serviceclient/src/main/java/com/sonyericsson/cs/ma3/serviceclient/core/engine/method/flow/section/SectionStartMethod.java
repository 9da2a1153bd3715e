package com.sonyericsson.cs.ma3.serviceclient.core.engine.method.flow.section;

/**
 * The script method that marks the start of a section of script rows.
 */
public class SectionStartMethod {

    /** The method name, kept hidden like the other method names. */
    public static final String NAME = "";

    public String getName() {
        return NAME;
    }
}
