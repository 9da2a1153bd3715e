package com.sonyericsson.cs.ma3.serviceclient.core.cache.storage;

/**
 * The cache could not be cleaned up.
 */
public class CacheException extends Exception {

    private static final long serialVersionUID = 1L;

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
