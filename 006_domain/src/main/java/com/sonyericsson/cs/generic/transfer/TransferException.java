/*
 * An IOException that carries only a message saying why the transfer did not complete.
 */
package com.sonyericsson.cs.generic.transfer;

import java.io.IOException;

/**
 * A transfer did not complete.
 */
public class TransferException extends IOException {

    private static final long serialVersionUID = 1L;

    public TransferException(String message) {
        super(message);
    }
}
