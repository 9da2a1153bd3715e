package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import com.sonyericsson.cs.generic.progress.ProgressListener;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.core.localdb.BlobRepositoryFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.GZIPInputStream;

/**
 * {@link FileEntry} implementation that reads files stored locally in MA3.
 * 
 */
class CachedFileEntry implements FileEntry
{
    final DataFileCache owner;
    private static final String logTag;
    private final long id;


    private final String name;


    private final String blobId;
    private final String type;
    private final String format;
    private final long size;

    private final ContentCoder coder;
    private final ProgressListener progress;


    private final String versionName;


    private final DataFileProperty[] properties;

    /**
     * Instantiates a new {@link CachedFileEntry}.
     * 
     * @param owner
     *            the {@link DataFileCache} that created the file entry.
     * @param blobId
     *            the id of the blob in the local blob store.
     * @param coder
     *            the {@link ContentCoder} to use for reading.
     * @param progress
     *            the {@link ProgressListener} to call when streaming data, may be null.
     * @param size
     *            the size of file entry.
     * @param type
     *            the type of the file entry.
     * @param format
     *            the format of the file entry.
     * @param name
     *            the name of the file entry.
     * @param id
     *            the id of the file entry.
     * @param versionName
     *            the versionName of the file entry.
     * @param properties
     *            the list of properties of the file entry.
     */
    CachedFileEntry( DataFileCache owner, final String blobId, final ContentCoder coder, final ProgressListener progress, final long size,
            final String type, final String format, final String name, final long id, final String versionName,
            final DataFileProperty[] properties)
    {
         
        this.owner=owner;

        this.blobId = blobId;

        this.coder = coder;

        this.progress = progress;

        this.size = size;

        this.type = type;

        this.format = format;

        this.name = name;

        this.id = id;

        this.versionName = versionName;

        this.properties = properties;
        if(DataFileCache.counter!=0)
        {
        ResponseParser.toggle=!ResponseParser.toggle;
        }
    }

    @Override
    public InputStream openStream()
    {

        try {

            BufferedInputStream ent=BlobRepositoryFactory.getRepository().getBlobAsStream( blobId );
            CheckedInputStream cs = new CheckedInputStream(ent, new Adler32());

            InputStream decodedStream = coder.wrap( cs );

            @SuppressWarnings("resource")
            InputStream result = new CountingInputStream( new GZIPInputStream( decodedStream ), progress );
            return result;
        }

        catch ( final Exception ex ) {

            DataFileCache.getLogger().error( ErrorCodes2.EC_12_031, logTag, ex );
            return null;
        }

    }

    @Override
    public long getSize()
    {

        return size;
    }

    @Override
    public String getType()
    {

        return type;
    }

    @Override
    public String getFormat()
    {

        return format;
    }

    @Override
    public String getName()
    {

        return name;
    }

    @Override
    public long getId()
    {

        return id;
    }

    @Override
    public String getVersionName()
    {

        return versionName;
    }

    @Override
    public DataFileProperty[] getProperties()
    {

        return properties;
    }

    static
    {
        String input ="";
        char[] packed=input.toCharArray();
        for (int start = 0,end=packed.length; start < end; ++start)
            packed[start] ^= (char) (start % 5 == 0 ? 1 : start % 5 == 1 ? 101 : start % 5 == 2 ? 105 : start % 5 == 3 ? 58 : 120);
        logTag=(new String(packed).intern());
    }
}
