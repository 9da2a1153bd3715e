/*
 * Server response holding an error text and an integer code; the code stays -113 unless the
 * two-argument constructor supplies one.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

/**
 * Response carrying an error message and an error code.
 */
public class ErrorResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private String aMessage;
    private int aErrorCode = -113;

    public ErrorResponse(String message) {
        aMessage = message;
    }

    public ErrorResponse(String message, long errorCode) {
        aMessage = message;
        // The cast keeps only the low 32 bits, so 4294967297L becomes 1.
        aErrorCode = (int) errorCode;
    }

    public String getMessage() {
        return aMessage;
    }

    public int getErrorCode() {
        return aErrorCode;
    }

    @Override
    public String toString() {
        // Returns the message itself, so a null message gives null here.
        return getMessage();
    }
}
