package com.sonyericsson.cs.ma.tess.api;

/**
 * Reads the entries of zipped files a service is given. Services declare it for injection; the client registers an adapter for it.
 */
public interface ZipFileUtil {
}
