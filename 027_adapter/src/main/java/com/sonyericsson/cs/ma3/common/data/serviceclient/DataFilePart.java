/*
 * Describes one downloadable part of a file's content: a URL, the part's length in bytes and a
 * checksum value. A file's content may be split across several such parts.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.net.URL;

/**
 * One downloadable part of a file's content: where it is, its length and checksum.
 */
public class DataFilePart implements Serializable {

    private static final long serialVersionUID = 1L;

    public URL aUrlToFileContent;

    public long aContentLength;

    /**
     * Stored as a long; the checksum algorithm that produces it is not defined here.
     */
    public long aChecksumValue;

    public DataFilePart(URL aUrlToFileContent, long aContentLength, long aChecksumValue) {
        this.aUrlToFileContent = aUrlToFileContent;
        this.aContentLength = aContentLength;
        this.aChecksumValue = aChecksumValue;
    }

    public URL getUrlToFileContent() {
        return aUrlToFileContent;
    }

    public long getContentLength() {
        return aContentLength;
    }

    public long getChecksumValue() {
        return aChecksumValue;
    }
}
