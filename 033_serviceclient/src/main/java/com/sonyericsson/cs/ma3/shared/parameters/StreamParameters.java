package com.sonyericsson.cs.ma3.shared.parameters;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row that sends a file to the phone: which file, where to, and under
 * what name.
 */
public class StreamParameters extends RowParameters {

    public static final String FILE = "";

    public static final String FILE_ID = "";

    public static final String LOCATION = "";

    public static final String TARGET = "";

    public StreamParameters(DataScriptRowParamValue[] values) {
        super(values);
    }

    /** @return the script variable or file row that holds the file */
    public String getFileReference() {
        return getValue(FILE);
    }

    public String getFileName() {
        return getValue(FILE);
    }

    public String getFileId() {
        return getValue(FILE_ID);
    }

    public String getLocation() {
        return getValue(LOCATION);
    }

    public String getTargetName() {
        return getValue(TARGET);
    }
}
