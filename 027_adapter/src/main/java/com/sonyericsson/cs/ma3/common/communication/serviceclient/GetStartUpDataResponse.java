/*
 * Packs the server's start-up registries into one serializable response: file formats, file
 * security options and file types. The constructor sets all three at once, and each getter returns
 * one of them.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileFormat;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSecurityOption;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileType;

/**
 * The file formats, security options and file types.
 */
public class GetStartUpDataResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private DataFileFormat[] aFileFormats;

    private DataFileSecurityOption[] aFileSecurityOptions;

    private DataFileType[] aFileTypes;

    /**
     * Each array is stored as passed, with no copy and no null check. A null or empty array
     * reaches its getter unchanged, so readers must handle both cases.
     */
    public GetStartUpDataResponse(DataFileFormat[] fileFormats, DataFileSecurityOption[] fileSecurityOptions, DataFileType[] fileTypes) {
        aFileFormats = fileFormats;
        aFileSecurityOptions = fileSecurityOptions;
        aFileTypes = fileTypes;
    }

    public DataFileFormat[] getFileFormats() {
        return aFileFormats;
    }

    public DataFileSecurityOption[] getFileSecurityOptions() {
        return aFileSecurityOptions;
    }

    public DataFileType[] getFileTypes() {
        return aFileTypes;
    }
}
