package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FilePart;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileContent2Request;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileContent2Response;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePart;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.LocalFileNames;

import java.net.URL;
import java.util.Iterator;

/**
 * Get file content of a download.
 */
public class GetFileContent extends ServiceCallOperation {

    private FileDownloader download;
    private final GetFileContent2Request request;
    private final long fileVersionId;
    private final long fileLastUpdated;
    private final long fileVersionLastUpdated;
    private final String fileKey;

    
    
    /**
     * Get file content for a DataFileSynchSecure.
     * 
     * @param secure dataFileSynchSecure
     */
    public GetFileContent(final DataFileSynchSecure secure) {
        fileVersionId = secure.aFileVersionId;
        fileLastUpdated = secure.aFileLastUpdated;
        fileVersionLastUpdated = secure.aFileVersionLastUpdated;
        
        request = new GetFileContent2Request(fileVersionId, fileLastUpdated,
                fileVersionLastUpdated, secure.aSecurePass);
        fileKey = LocalFileNames.build(secure.aFileVersionId, secure.aFileLastUpdated, secure.aFileVersionLastUpdated,
                secure.aFileContentInfoId, secure.aFileContentLength, secure.aFileSecurityTag);
    }



    @Override
    public ClientRequest buildRequest() {
        return request;
    }
    
    /**
     * Gets the file version id
     */
    public long getFileVersionId() {
        return fileVersionId;
    }


    /**
     * Translate a DataFilePart to a FilePart for the download session.
     * 
     * @param part the DataFilePart to translate
     * @return a FilePart
     */
    static FilePart toDownloadPart(final DataFilePart part) {
        URL dl;
        long size;
        long crc;

        dl = part.getUrlToFileContent();
        size = part.getContentLength();
        crc = part.getChecksumValue();

        return new FilePart(dl, size, crc);
    }

    @Override
    public String handleResponse(final ServerResponse response) {
        String error = null;

        if (response instanceof GetFileContent2Response) {
            this.handleParts(
                    (GetFileContent2Response) response);
        } else {
            error = super.handleUnexpectedResponse(response);
        }
        return error;
    }

    /**
     * Handle all parts of a response and add them to the download session.
     * 
     * @param resp the response with parts
     */
    public void handleParts(final GetFileContent2Response resp) {
        final long crc = resp.getChecksumValue();
        download = new FileDownloader(fileKey, crc);
        
        Iterator<?> parts = resp.getFileParts().iterator();
        while (parts.hasNext()) {
            FilePart part = toDownloadPart((DataFilePart) parts.next());
            download.addPart(part);
        }
    }
    
    
    /**
     * Get the download session built from the last handled response.
     * 
     * @return the internal download instance, or null if no response was handled
     */
    public FileDownloader getDownload() {
        return download;
    }
}
