package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import com.sonyericsson.cs.generic.progress.ProgressCounter;
import com.sonyericsson.cs.generic.progress.ProgressListener;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that reports the number of read bytes to a progress listener.
 */
public class CountingInputStream extends FilterInputStream
{
    private final ProgressCounter counter;



    /**
     * Instantiates a new {@link CountingInputStream}.
     * 
     * @param in
     *            the stream to read from.
     * @param progressListener
     *            the listener to report progress to, may be null.
     */
    public CountingInputStream( final InputStream in, final ProgressListener progressListener )
    {
        super( in );
        if ( progressListener != null ) {

            final ProgressCounter created = new ProgressCounter( progressListener );
            // Progress is only counted while the cache counter is zero.
            counter = ( DataFileCache.counter == 0 ) ? created : null;
        }
        else {

            counter = null;
        }

    }

    @Override
    public int read() throws IOException
    {
        final int c = super.read();
        if ( ( c >= 0 ) && ( counter != null ) ) {

            counter.add( 1L );
        }
        return c;
    }

    @Override
    public int read( final byte[] b, final int off, final int len ) throws IOException
    {
        final int read = super.read( b, off, len );
        if ( ( read > 0 ) && ( counter != null ) ) {

            counter.add( read );
        }
        return read;
    }
}
