package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A file of the installed target application: name, path and version.
 */
public class DataApplicationFile implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aName;

    public String aPath;

    public String aVersion;

    public DataApplicationFile(String aName, String aPath, String aVersion) {
        this.aName = aName;
        this.aPath = aPath;
        this.aVersion = aVersion;
    }
}
