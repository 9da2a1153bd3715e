package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.engine.data.file.FileRow;

import java.io.InputStream;

/**
 * Implementation of {@link FileEntry} that delegates all methods directly to a {@link FileRow}.
 * 
 */
class DelegatingFileEntry implements FileEntry
{
    final DataFileCache owner;
    private final FileRow entry;

    /**
     * 
     * Instantiates a new {@link DelegatingFileEntry}.
     * 
     * @param owner
     *            the {@link DataFileCache} that created the file entry.
     * @param entry
     *            the {@link FileRow} that this implementation delegates to.
     */
    DelegatingFileEntry( DataFileCache owner, FileRow entry )
    {
        this.owner=owner;
        this.entry = entry;

    }

    @Override
    public InputStream openStream()
    {

        return entry.openStream();
    }

    @Override
    public long getSize()
    {

        return entry.getSize();
    }

    @Override
    public String getType()
    {

        return entry.getType();
    }

    @Override
    public String getFormat()
    {

        return entry.getFormat();
    }

    @Override
    public String getName()
    {

        return entry.getName();
    }

    @Override
    public long getId()
    {

        return entry.getId();
    }

    @Override
    public String getVersionName()
    {

        return entry.getVersionName();
    }

    @Override
    public DataFileProperty[] getProperties()
    {

        if ( entry.getProperties() instanceof DataFileProperty[] ) {

            return (DataFileProperty[])entry.getProperties();
        }

        return null;
    }
}
