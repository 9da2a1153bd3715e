package com.sonyericsson.cs.ma3.serviceclient.core.download;

import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.ma.fc.domain.download.ChecksumDownloaderFactory;
import com.sonyericsson.cs.ma3.api.exceptions.ScriptSyncFailedException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.core.localdb.BlobRepositoryFactory;
import com.sonyericsson.cs.ma3.core.localdb.LocalFileStore;
import com.sonyericsson.cs.ma3.core.localdb.blob.LocalBlobRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Stores the content of files and icons a script needs as blobs of the local data: downloaded
 * (with checksum checks and retries) or given.
 */
public final class FileDownloadManager {

    private static final FileDownloadManager INSTANCE = new FileDownloadManager();

    private final FileDownloaderFactory factory = new ChecksumDownloaderFactory(true);

    private FileDownloadManager() {
    }

    public static FileDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads the content of a file into its blob and records the file in the local data.
     *
     * @param file the file
     * @param content where its content is, named by its blob
     * @param listener progress of the download
     * @param resumeSupported false to start over even when part of the blob is there
     * @throws ScriptFileIncompleteException if the content could not be downloaded
     * @throws ScriptSyncFailedException if the file could not be recorded
     */
    public void download(final DataFile file, final FileDownloader content, final DownloadProgressListener listener,
            final boolean resumeSupported) throws ScriptFileIncompleteException, ScriptSyncFailedException {
        final LocalBlobRepository blobs = BlobRepositoryFactory.getRepository();
        final String blob = content.getIdentifier();
        final File target = blobs.getPathForBlobId(blob);
        if (!resumeSupported) {
            target.delete();
        }
        try {
            factory.createFileDownloader(content, target, listener).download();
        } catch (IOException e) {
            throw new ScriptFileIncompleteException(e.getMessage(), blob);
        }
        blobs.addLocalFile(blob);
        try {
            LocalFileStore.storeFile(file, file.aFileVersionId);
        } catch (SQLException e) {
            throw new ScriptSyncFailedException(e.getMessage(), e, -2);
        }
    }

    /**
     * Stores given content as a blob.
     *
     * @param blob the name of the blob
     * @param data the content
     * @throws IOException if it cannot be written
     */
    public void saveFile(final String blob, final byte[] data) throws IOException {
        final LocalBlobRepository blobs = BlobRepositoryFactory.getRepository();
        final File target = blobs.getPathForBlobId(blob);
        final OutputStream out = new FileOutputStream(target);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        blobs.addLocalFile(blob);
    }
}
