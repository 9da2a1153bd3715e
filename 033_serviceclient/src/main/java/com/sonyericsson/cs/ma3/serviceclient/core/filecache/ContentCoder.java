package com.sonyericsson.cs.ma3.serviceclient.core.filecache;

import java.io.InputStream;

/**
 * Abstract base class for performing content encoding and decoding of files.
 */
public abstract class ContentCoder
{
    /**
     * Returns if the coder supports secure data.
     * 
     * @return true if secure data is supported.
     */
    public abstract boolean isSecure();

    /**
     * Wraps this stream into a coding stream.
     * 
     * @param in
     *            the stream to be wrapped.
     * @return the wrapped stream.
     */
    public abstract InputStream wrap( InputStream in );
    
    /**
     * Unwraps this stream.
     * 
     * @param in
     *            the stream to be unwrapped.
     * @return the unwrapped stream.
     */
    public abstract InputStream unwrap( InputStream in );

}
