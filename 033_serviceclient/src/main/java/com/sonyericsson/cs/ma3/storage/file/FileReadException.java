package com.sonyericsson.cs.ma3.storage.file;

import java.io.IOException;

/**
 * Thrown when a local file cannot be read.
 */
public class FileReadException extends IOException {

    private static final long serialVersionUID = 1L;

    public FileReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
