package com.sonyericsson.cs.ma.fc.domain.update.download;

/**
 * How an update file is downloaded: resumed from what is already there, or from the start.
 */
public class DownloadContext {

    private final boolean resume;

    public DownloadContext(boolean resume) {
        this.resume = resume;
    }
}
