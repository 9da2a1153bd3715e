/*
 * Turns a distributed file's metadata into a GetFileContent2Response that lists downloadable
 * parts, one per chunk, each with its own paged URL, length and checksum. Subclasses supply the
 * URL builder and the objectifier, and buildFileContent uses only the URL builder to number the
 * pages.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileContent2Response;
import com.sonyericsson.cs.ma3.common.data.ng.DistributedFileInfo;
import com.sonyericsson.cs.ma3.common.data.ng.DistributedFilePartInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePart;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

abstract class FileContentResponseBuilder {

    protected final ServiceUrlBuilder urlBuilder;

    protected final Objectifier objectifier;

    FileContentResponseBuilder(ServiceUrlBuilder urlBuilder, Objectifier objectifierIn) {
        this.urlBuilder = urlBuilder;
        objectifier = objectifierIn;
    }

    GetFileContent2Response buildFileContent(long fileId, DistributedFileInfo dfi) {
        long length = dfi.getLength();
        long cs = dfi.getChecksum();
        long cks = dfi.getChunkSize();

        List<DataFilePart> filePartList = new ArrayList<DataFilePart>();
        // An unchunked file is delivered as one single part
        if (cks == 0) {
            // The chunk size passed to the URL becomes Integer.MAX_VALUE, and the single part is
            // page 1 of 1, carrying the whole file's length and checksum.
            cks = Integer.MAX_VALUE; // maxInt
            int no = 1;
            int nop = 1;
            URL u = urlBuilder.buildPagedUrl(fileId, cks, no, nop);
            DataFilePart filePart = new DataFilePart(u, length, cs);
            filePartList.add(filePart);
            return new GetFileContent2Response(length, cs, filePartList);
        }
        List<DistributedFilePartInfo> parts = dfi.getFileParts();
        // Page numbers are 1-based and follow list order: three parts give pages 1, 2 and 3, each
        // of 3. The response's overall length and checksum still come from the file, not from its
        // parts.
        int cnop = 1;
        int nop = parts.size();
        for (DistributedFilePartInfo dfp : parts) {
            long pl = dfp.getLength();
            long pcs = dfp.getChecksum();
            // Every chunked page is built with the file's chunk size; only the part length and
            // checksum differ per part.
            URL u = urlBuilder.buildPagedUrl(fileId, cks, cnop++, nop);
            DataFilePart filePart = new DataFilePart(u, pl, pcs);
            filePartList.add(filePart);
        }
        return new GetFileContent2Response(length, cs, filePartList);
    }
}
