package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import java.io.InputStream;

/**
 * Interface representing a file.
 * 
 */
public interface FileEntry
{

    /**
     * Opens a stream with contents of a file entry.
     * 
     * @return the stream with contents or null if stream could not be opened.
     */
    InputStream openStream();

    /**
     * Gets the file size in bytes.
     * 
     * @return the size.
     */
    long getSize();

    /**
     * Gets the file type.
     * 
     * @return the type.
     */
    String getType();

    /**
     * Gets the file format.
     * 
     * @return the file format.
     */
    String getFormat();

    /**
     * Gets the name.
     * 
     * @return the name.
     */
    String getName();

    /**
     * Gets the id.
     * 
     * @return the id.
     */
    long getId();

    /**
     * Gets the version name.
     * 
     * @return the version name.
     */
    String getVersionName();

    /**
     * Gets the file properties.
     * 
     * @return the file properties as name value pairs.
     */
    DataFileProperty[] getProperties();
}
