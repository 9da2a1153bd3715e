package com.sonyericsson.cs.ma3.core.localdb.blob;

import com.sonyericsson.cs.ma3.core.localdb.LocalDbStorageConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The blob files of the user logged in: one file per blob, named by the blob, in a folder beside
 * the user's local database. A blob is local when its file is there.
 */
public class BlobFolder implements LocalBlobRepository {

    private static final String FOLDER = "blobs";

    private final LocalDbStorageConfig storage;

    /** @param storage where the local database of the user logged in is */
    public BlobFolder(final LocalDbStorageConfig storage) {
        this.storage = storage;
    }

    public File getBlobAsFile(final String aBlob) {
        return getPathForBlobId(aBlob);
    }

    public BufferedInputStream getBlobAsStream(final String aBlob) throws IOException {
        return new BufferedInputStream(new FileInputStream(getPathForBlobId(aBlob)));
    }

    public boolean hasLocalFile(final String aBlob) {
        return getPathForBlobId(aBlob).isFile();
    }

    /** The blob's content was written to its file: the file is all that records it. */
    public void addLocalFile(final String aBlob) {
    }

    public boolean deleteLocalFile(final String aBlob) {
        return getPathForBlobId(aBlob).delete();
    }

    /** @return the blob's file; its folder is made when missing */
    public File getPathForBlobId(final String aBlobId) {
        final File folder = new File(storage.getCurrentPath(), FOLDER);
        folder.mkdirs();
        return new File(folder, aBlobId);
    }
}
