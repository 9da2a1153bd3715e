/*
 * Declares a service interface for locally stored blobs keyed by a string id: resolving them to a
 * file or a buffered stream, and checking, registering and deleting local copies.
 */
package com.sonyericsson.cs.ma3.core.localdb.blob;

import com.sonyericsson.cs.generic.service.ServiceInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

@ServiceInterface
public interface LocalBlobRepository {

    File getBlobAsFile(String aBlob);

    BufferedInputStream getBlobAsStream(String aBlob) throws IOException;

    boolean hasLocalFile(String aBlob);

    void addLocalFile(String aBlob);

    boolean deleteLocalFile(String aBlob);

    File getPathForBlobId(String aBlobId);

}
