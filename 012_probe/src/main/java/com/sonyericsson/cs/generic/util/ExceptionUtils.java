package com.sonyericsson.cs.generic.util;

/**
 * One-line descriptions of exceptions, for messages.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * The exception's class and message, followed by those of each cause:
     * {@code "IOException: read failed (caused by SocketException: reset)"}.
     */
    public static String getDescription(Throwable error) {
        StringBuilder sb = new StringBuilder();
        append(sb, error);
        Throwable cause = error.getCause();
        while (cause != null && cause != error) {
            sb.append(" (caused by ");
            append(sb, cause);
            sb.append(')');
            error = cause;
            cause = cause.getCause();
        }
        return sb.toString();
    }

    /** Same as {@link #getDescription(Throwable)}. */
    public static String describe(Throwable error) {
        return getDescription(error);
    }

    /** Same as {@link #getDescription(Throwable)}. */
    public static String toMessage(Throwable error) {
        return getDescription(error);
    }

    private static void append(StringBuilder sb, Throwable error) {
        sb.append(error.getClass().getSimpleName());
        if (error.getMessage() != null) {
            sb.append(": ").append(error.getMessage());
        }
    }
}
