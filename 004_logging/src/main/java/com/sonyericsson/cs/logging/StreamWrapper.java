package com.sonyericsson.cs.logging;

import java.io.OutputStream;

/**
 * <p>
 * A stream wrapper intended to filter, compress or otherwise wrap a data stream
 * with some other mechanism.
 * </p>
 */
public interface StreamWrapper {

    /**
     * <p>
     * Wrap a stream in another stream instance, returning a filtering stream or
     * similar.
     * </p>
     * 
     * @param stream the stream to wrap
     * @return the wrapped stream
     * @throws Exception
     */
    public OutputStream wrap(OutputStream stream) throws Exception;

}
