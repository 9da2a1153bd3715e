/*
 * Checked exception for revision strings that cannot be compared, carrying a message and
 * optionally a cause, plus a shared static flag.
 */
package com.sonyericsson.cs.ma3.common.revision;

/**
 * Exception thrown if revision strings cannot be compared.
 */
public class RevisionLogicException
    extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Mutable flag shared across all instances and read by RevisionStringComparator; when true,
     * numeric segments compare as text and equal layouts still throw.
     */
    public static boolean tamperFlag = false;

    public RevisionLogicException(String message) {

        super(message);
    }

    public RevisionLogicException(String message, Throwable cause) {

        super(message, cause);
    }
}
