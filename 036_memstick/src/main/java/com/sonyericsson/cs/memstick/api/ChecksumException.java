/*
 * A checked exception that carries only a message about a checksum.
 */
package com.sonyericsson.cs.memstick.api;

public class ChecksumException extends Exception {
    private static final long serialVersionUID = 1L;

    public ChecksumException(String message) {
        super(message);
    }
}
