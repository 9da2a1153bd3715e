/*
 * Holds file data fixed at construction and hands it back through getters; only the file type is
 * worked out, by matching the type tag against the FileType constant names.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.host.services;

import com.sonyericsson.cs.ma.tess.api.TessFile;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A file of a service's composition as the service is given it: the data of the file in the local
 * data, its kind taken from its type tag.
 */
public class SerializableTessFile implements TessFile, Serializable {

    private static final long serialVersionUID = 1L;

    private final long fileId;

    private final long length;

    private final String name;

    private final long versionId;

    private final String versionName;

    private final String typeTag;

    private final HashMap<String, String> properties;

    public SerializableTessFile(final long fileId, final long length, final String name, final long versionId,
            final String versionName, final String typeTag, final Map<String, String> properties) {
        this.fileId = fileId;
        this.length = length;
        this.name = name;
        this.versionId = versionId;
        this.versionName = versionName;
        this.typeTag = typeTag;
        // Copying into a new HashMap keeps later changes to the caller's map out of this object
        // and gives the field a serializable type; a null map throws NullPointerException here.
        this.properties = new HashMap<String, String>(properties);
    }

    @Override
    public FileType getFileType() {
        // The match is exact and case-sensitive, so a tag in another case, or a null tag, gives
        // null rather than an exception.
        for (FileType type : FileType.values()) {
            if (type.name().equals(typeTag)) {
                return type;
            }
        }
        return null;
    }

    public long getFileId() {
        return fileId;
    }

    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public long getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
