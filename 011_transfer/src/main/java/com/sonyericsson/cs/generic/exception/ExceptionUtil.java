package com.sonyericsson.cs.generic.exception;

import com.sonyericsson.cs.generic.util.ExceptionUtils;

/**
 * One-line descriptions of exceptions, as {@link ExceptionUtils}.
 */
public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /** See {@link ExceptionUtils#describe(Throwable)}. */
    public static String describe(Throwable error) {
        return ExceptionUtils.describe(error);
    }
}
