/*
 * Presents a file cache entry to scripts as a FileData. Name, size, mode, content type and
 * properties are fixed at construction, while format, type and the content stream are read from
 * the wrapped FileEntry on each call.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync.data.file.entry;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.model.type.data.FileData;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntry;

import java.io.InputStream;

/**
 * Adapts a file cache entry to the file data form used by scripts.
 */
class ScriptDataEntry implements FileData {

    final DataFileHandler owner;
    private final String name;
    private final long fileSize;
    private final DataFileProperty[] properties;
    private final int mode;
    private final String contentType;
    private final FileEntry source;

    ScriptDataEntry(DataFileHandler owner, String name, long fileSize, DataFileProperty[] properties, int mode,
            String contentType, FileEntry source) {
        this.owner = owner;
        this.name = name;
        this.fileSize = fileSize;
        this.properties = properties;
        this.mode = mode;
        this.contentType = contentType;
        this.source = source;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public long getFileSize() {
        return this.fileSize;
    }

    /**
     * Linear scan in which the first non-null property whose category name equals propName wins,
     * and -1 is returned when none matches, so a stored -1 looks the same as a missing one. A
     * non-numeric value throws NumberFormatException from the Integer constructor, and a null
     * properties array throws NullPointerException.
     */
    public int getIntProperty(String propName) {
        for (int i = 0; i < this.properties.length; i++) {
            if (this.properties[i] != null && this.properties[i].aFilePropertyCategoryName.equals(propName)) {
                return new Integer(this.properties[i].aFilePropertyValue).intValue();
            }
        }
        return -1;
    }

    /**
     * Same first-match scan as getIntProperty, returning the raw text, or null when no category
     * matches.
     */
    public String getProperty(String propName) {
        for (int i = 0; i < this.properties.length; i++) {
            if (this.properties[i] != null && this.properties[i].aFilePropertyCategoryName.equals(propName)) {
                return this.properties[i].aFilePropertyValue;
            }
        }
        return null;
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public String getContentType() {
        return this.contentType;
    }

    @Override
    public String getFormat() {
        return this.source.getFormat();
    }

    @Override
    public String getType() {
        return this.source.getType();
    }

    @Override
    public InputStream openStream() {
        return this.source.openStream();
    }

    /**
     * Returns the array passed to the constructor itself, so a caller's changes are seen by both
     * property lookups.
     */
    @Override
    public Object getProperties() {
        return this.properties;
    }
}
