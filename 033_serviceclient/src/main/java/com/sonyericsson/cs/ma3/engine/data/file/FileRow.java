package com.sonyericsson.cs.ma3.engine.data.file;

import java.io.InputStream;

/**
 * A file a script variable holds: its content and what is known about it.
 */
public interface FileRow {

    InputStream openStream();

    long getSize();

    String getType();

    String getFormat();

    String getName();

    long getId();

    String getVersionName();

    /**
     * @return the file's properties
     */
    Object getProperties();
}
