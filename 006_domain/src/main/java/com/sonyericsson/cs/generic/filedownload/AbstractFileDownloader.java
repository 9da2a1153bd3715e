package com.sonyericsson.cs.generic.filedownload;

import com.sonyericsson.cs.generic.progress.ProgressReport;
import com.sonyericsson.cs.generic.transfer.TransferException;
import com.sonyericsson.cs.generic.transfer.TransferListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the downloaders that fetch a {@link DownloadItem} into a file, reporting the bytes to a
 * {@link TransferListener} and stopping when it is cancelled.
 */
public abstract class AbstractFileDownloader extends FileDownloader {

    /** The item to download. */
    protected final DownloadItem item;
    /** The item to download (same as {@link #item}). */
    protected final DownloadItem downloader;
    /** The target file. */
    protected final File file;
    /** The listener, may be null. */
    protected final TransferListener listener;
    /** Reports the bytes of the file to the listener. */
    protected final Progress progress;
    /** Same as {@link #progress}. */
    protected final Progress progressReporter;
    /** Number of the current attempt, counted by sub-classes that retry. */
    protected int attempt;
    /**
     * Bytes the file has: set by sub-classes to the bytes already there when a download starts,
     * then grown by {@link #transfer(InputStream, OutputStream)}.
     */
    protected long expectedSize;

    /**
     * @param report where the bytes are reported; null: to the listener. It is told the item's
     *            size as the total.
     */
    protected AbstractFileDownloader(DownloadItem item, File file, TransferListener listener, ProgressReport report) {
        super(item);
        this.item = item;
        this.downloader = item;
        this.file = file;
        this.listener = listener;
        this.progress = new Progress(report != null ? report : new ProgressReport(listener));
        this.progress.report.setTotal(item.getSize());
        this.progressReporter = this.progress;
    }

    @Override
    public abstract void download() throws IOException, TransferException;

    /** Called once when the download is cancelled; does nothing here. */
    public void onCancel() {
    }

    /**
     * @throws TransferException after {@link #onCancel()} if the listener was cancelled
     */
    protected void checkCancellation() throws TransferException {
        if (listener != null && listener.isCanceled()) {
            onCancel();
            throw new TransferException("Download cancelled: " + item.getName());
        }
    }

    /** Returns true if the target file exists. */
    protected boolean localFileExists() {
        return file.exists();
    }

    /**
     * Copies the input to the output until the input ends, adding the bytes to
     * {@link #expectedSize} and reporting them.
     *
     * @return the number of bytes copied
     * @throws com.sonyericsson.cs.generic.progress.ProgressException if the listener was cancelled
     */
    protected long transfer(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
            expectedSize += n;
            progress.report.addProgress(n);
        }
        return total;
    }

    /** A line for the log about a finished download. */
    protected String createDownloadLogEntry(boolean success, long millis, int attempts, String what) {
        return "Download " + (success ? "succeeded" : "failed") + ": " + what + ", " + attempts
                + " attempt(s), " + millis + " ms";
    }

    /** The label followed by the item's name and the target file. */
    protected String toString(String label) {
        return label + item.getName() + " -> " + file;
    }

    /**
     * The bytes of the file as far as they are there, reported to a {@link ProgressReport}.
     */
    protected static final class Progress {

        private final ProgressReport report;

        Progress(ProgressReport report) {
            this.report = report;
        }

        /** Sets the bytes of the file that are there (for instance when resuming). */
        public void setTotal(long bytes) {
            report.setDownloaded(bytes);
        }

        /** Same as {@link #setTotal(long)}. */
        public void setDownloaded(long bytes) {
            report.setDownloaded(bytes);
        }
    }
}
