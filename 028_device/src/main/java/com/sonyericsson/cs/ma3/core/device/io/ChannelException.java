/*
 * Checked IOException subtype for channel failures, built from either a message or a wrapped
 * cause.
 */
package com.sonyericsson.cs.ma3.core.device.io;

import java.io.IOException;

public class ChannelException extends IOException {

    private static final long serialVersionUID = 7075130739337409423L;

    public static boolean debugEnabled = false;

    public ChannelException(final String message) {
        super(message);
    }

    public ChannelException(final Throwable cause) {
        super(cause);
    }

}
