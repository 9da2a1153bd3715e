package com.sonyericsson.cs.ma3.model.type.data;

import java.io.InputStream;

/**
 * A data file as a script's variable holds it: its name, size, mode, content type, format and
 * type, its properties and its content.
 */
public interface FileData {

    String getName();

    long getFileSize();

    int getMode();

    String getContentType();

    String getFormat();

    String getType();

    InputStream openStream();

    Object getProperties();
}
