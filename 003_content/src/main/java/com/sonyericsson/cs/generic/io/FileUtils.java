package com.sonyericsson.cs.generic.io;

/**
 * The file helpers of {@link FileUtil} under the name some callers use.
 */
public final class FileUtils extends FileUtil {

    private FileUtils() {
    }
}
