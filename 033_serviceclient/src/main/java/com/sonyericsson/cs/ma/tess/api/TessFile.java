package com.sonyericsson.cs.ma.tess.api;

/**
 * A file a service is given: one of the files of its composition, kept in the local data.
 */
public interface TessFile {

    /** The kinds of file a service can send to a phone. */
    enum FileType {
        SOFTWARE_FILE, LOADER_FILE, ZIP_FILE, SIN_ZIP_FILE, GDFS_FILE, TA_FILE, SFA_FILE
    }

    /** @return the kind of the file, from its type tag; null when the tag names none */
    FileType getFileType();
}
