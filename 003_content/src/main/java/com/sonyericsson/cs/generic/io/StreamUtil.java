package com.sonyericsson.cs.generic.io;

/**
 * The stream helpers of {@link StreamUtils} under the name some callers use.
 */
public final class StreamUtil extends StreamUtils {

    private StreamUtil() {
    }
}
