package com.sonyericsson.cs.generic.filedownload;

import java.net.URL;

/**
 * A part of a file, downloaded from its own URL; its size and checksum make it a
 * {@link ChecksumBlock} of the whole file.
 */
public interface DownloadPart extends ChecksumBlock {

    /** Returns where the part is downloaded from. */
    URL getUrl();
}
