/*
 * Holds what is needed to show one file of a script. It keeps the script's domain id, the
 * presentation pattern, the name, description, tags, version name, release status, properties and
 * content length, plus a result code. Every field is public.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * How a file of a script is shown: its presentation pattern and the values the pattern refers to.
 */
public class DataFilePresentation implements Serializable {

    private static final long serialVersionUID = 1L;

    public DataScriptDomainId aScriptDomainId;

    public String aFilePresentation;

    public String aFileName;

    public String aFileDescription;

    public String aFileTypeTag;

    public String aFileFormatTag;

    public String aFileVersionName;

    public int aFileReleaseStatus;

    public DataFileProperty[] aFileProperties;

    public long aFileContentLength;

    /**
     * Not set by the constructor, so it stays 0 unless a caller assigns it afterwards.
     */
    public int aResultCode;

    /**
     * Fills every field except aResultCode. The arrays and the domain id are stored by reference.
     */
    public DataFilePresentation(DataScriptDomainId aScriptDomainId, String aFilePresentation, String aFileName,
            String aFileDescription, String aFileTypeTag, String aFileFormatTag, String aFileVersionName,
            int aFileReleaseStatus, DataFileProperty[] aFileProperties, long aFileContentLength) {
        this.aScriptDomainId = aScriptDomainId;
        this.aFilePresentation = aFilePresentation;
        this.aFileName = aFileName;
        this.aFileDescription = aFileDescription;
        this.aFileTypeTag = aFileTypeTag;
        this.aFileFormatTag = aFileFormatTag;
        this.aFileVersionName = aFileVersionName;
        this.aFileReleaseStatus = aFileReleaseStatus;
        this.aFileProperties = aFileProperties;
        this.aFileContentLength = aFileContentLength;
    }
}
