/*
 * Describes one data file of a script in a single serializable record: file and version ids,
 * names, description, presentation, format, security and type tags, content id, properties,
 * length, update times and release notes. Every field is public, and getters cover only some of
 * them, so code can read or change the others directly.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A data file of a script: its server keys, names, tags, properties and content size.
 */
public class DataFile implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aFileId;

    public long aFileVersionId;

    public String aFileName;

    public String aFileVersionName;

    public String aFileDescription;

    public String aFilePresentation;

    public String aFileFormatTag;

    public String aFileSecurityTag;

    public String aFileTypeTag;

    public long aFileContentInfoId;

    /**
     * May hold any number of category and value pairs; the array is stored without a copy.
     */
    public DataFileProperty[] aFileProperties;

    /**
     * Counts bytes of content, separate from aFileContentInfoId, which is the key of the content
     * record.
     */
    public long aFileContentLength;

    public long aFileLastUpdate;

    public long aFileVersionLastUpdate;

    public String aFileReleaseNotes;

    /**
     * Sets every field except aFileReleaseNotes, which stays null until someone assigns the public
     * field directly.
     */
    public DataFile(long aFileId, long aFileVersionId, String aFileName, String aFileVersionName,
            String aFileDescription, String aFilePresentation, String aFileFormatTag, String aFileSecurityTag,
            String aFileTypeTag, long aFileContentInfoId, DataFileProperty[] aFileProperties,
            long aFileContentLength, long aFileLastUpdate, long aFileVersionLastUpdate) {
        this.aFileId = aFileId;
        this.aFileVersionId = aFileVersionId;
        this.aFileName = aFileName;
        this.aFileVersionName = aFileVersionName;
        this.aFileDescription = aFileDescription;
        this.aFilePresentation = aFilePresentation;
        this.aFileFormatTag = aFileFormatTag;
        this.aFileSecurityTag = aFileSecurityTag;
        this.aFileTypeTag = aFileTypeTag;
        this.aFileContentInfoId = aFileContentInfoId;
        this.aFileProperties = aFileProperties;
        this.aFileContentLength = aFileContentLength;
        this.aFileLastUpdate = aFileLastUpdate;
        this.aFileVersionLastUpdate = aFileVersionLastUpdate;
    }

    public long getFileId() {
        return aFileId;
    }

    public long getFileVersionId() {
        return aFileVersionId;
    }

    public String getFileName() {
        return aFileName;
    }

    public String getFileVersionName() {
        return aFileVersionName;
    }

    public String getFileTypeTag() {
        return aFileTypeTag;
    }

    public DataFileProperty[] getFileProperties() {
        return aFileProperties;
    }

    public long getFileContentLength() {
        return aFileContentLength;
    }

    /**
     * Returns null for any DataFile made only through the constructor, since the constructor
     * leaves this field unset.
     */
    public String getFileReleaseNotes() {
        return aFileReleaseNotes;
    }
}
