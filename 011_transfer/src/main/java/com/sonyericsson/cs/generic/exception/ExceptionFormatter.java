package com.sonyericsson.cs.generic.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exceptions as text.
 */
public final class ExceptionFormatter {

    private ExceptionFormatter() {
    }

    /** The exception with its stack trace and causes, as {@link Throwable#printStackTrace()} prints them. */
    public static String format(Throwable error) {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        error.printStackTrace(out);
        out.flush();
        return text.toString();
    }
}
