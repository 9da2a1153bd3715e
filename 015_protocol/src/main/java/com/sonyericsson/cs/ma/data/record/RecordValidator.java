package com.sonyericsson.cs.ma.data.record;

import com.sonyericsson.cs.ma.fileinfo.DefaultFileTypeDetector;

/**
 * Checks the 430-byte head of record 2010: the record counts as set when the byte at offset 24 is
 * non-zero or one of the six bytes after it is 1 or 2 (the rule of 005's
 * {@code DefaultFileTypeDetector.hasFlagSet}, which does the check).
 */
public final class RecordValidator {

    private RecordValidator() {
    }

    /**
     * @param data the record head (at least 31 bytes).
     * @return true if a flag is set.
     * @throws ArrayIndexOutOfBoundsException if the data is shorter than 31 bytes.
     */
    public static boolean validate(final byte[] data) {
        return DefaultFileTypeDetector.hasFlagSet(data);
    }
}
