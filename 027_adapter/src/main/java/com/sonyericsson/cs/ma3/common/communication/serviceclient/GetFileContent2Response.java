/*
 * Describes a file's content as its total length, a checksum value and a list of DataFilePart
 * entries; all three are fixed in the constructor and read back by getters.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePart;
import java.util.List;

/**
 * Where a file's content can be downloaded: its length, checksum and parts.
 */
public class GetFileContent2Response extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Length and checksum are longs passed through unchanged; nothing here checks that the parts
     * add up to the length.
     */
    private long aContentLength;

    private long aChecksumValue;

    private List<DataFilePart> aFileParts;

    /**
     * The parts list is stored by reference, not copied.
     */
    public GetFileContent2Response(long contentLength, long checksumValue, List<DataFilePart> fileParts) {
        aContentLength = contentLength;
        aChecksumValue = checksumValue;
        aFileParts = fileParts;
    }

    public long getContentLength() {
        return aContentLength;
    }

    public long getChecksumValue() {
        return aChecksumValue;
    }

    public List<DataFilePart> getFileParts() {
        return aFileParts;
    }
}
