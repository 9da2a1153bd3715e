package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A file format of the server's registry: tag and display name.
 */
public class DataFileFormat implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aTag;

    public String aName;
}
