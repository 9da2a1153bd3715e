/*
 * Turns a failure thrown while running a service into a log marker code, a title and a detail
 * string. All three are fixed once in the constructor, based on the concrete exception type.
 * Injection failures get their detail from buildMessage. Service invocation failures get it from
 * describeInvocation, which searches the wrapped exception's stack trace for frames of the
 * service's declaring class. Service failures reuse the exception's own message, and any other
 * throwable falls into a generic branch. Label text comes from the STRINGS table, which decode
 * fills during class initialization, before any instance exists.
 */
package com.sonyericsson.cs.ma.tess.invoke;

import com.sonyericsson.cs.logging.LogMarker;
import com.sonyericsson.cs.ma.common.exception.ServiceFailedException;
import com.sonyericsson.cs.ma.tess.inject.InjectionException;
import com.sonyericsson.cs.ma.tess.service.ServiceInvocationException;
import com.sonyericsson.cs.ma.tess.invoke.error.ErrorCode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The runtime invocation result.
 * <p>
 * Maps different types of exceptions to error codes, titles and details.
 */
public class ErrorInfo {

    /**
     * The code below reads this table by fixed index, so reordering its entries changes which
     * label each message uses.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    private final LogMarker code;

    private final String title;

    private final String detail;

    private final Throwable cause;

    /**
     * The instanceof checks run in order, so a cause matching several types takes the first
     * matching branch. A null cause matches none of them and reaches the last branch, where
     * cause.toString() throws NullPointerException.
     */
    public ErrorInfo(Throwable cause) {

        this.cause = cause;

        if (cause instanceof InjectionException) {
            InjectionException injectionException = (InjectionException) cause;
            title = STRINGS[15];
            detail = buildMessage(injectionException);
            code = ErrorCode.EC_D0_010;
        } else if (cause instanceof ServiceInvocationException) {
            ServiceInvocationException invocationException = (ServiceInvocationException) cause;
            Method method = invocationException.getMethod();
            InvocationTargetException exception = invocationException.getTargetException();
            title = STRINGS[13];
            detail = describeInvocation(method, exception);
            code = ErrorCode.EC_D0_011;
        } else if (cause instanceof ServiceFailedException) {
            // The title can be null when the exception was created without a message.
            title = cause.getMessage();
            detail = cause.toString();
            code = ErrorCode.EC_D0_012;
        } else {
            title = STRINGS[12];
            detail = STRINGS[14] + cause.toString();
            code = ErrorCode.EC_D0_013;
        }
    }

    /**
     * Starts from a label and appends the exception's message. Only when a target class is known
     * does it also append a second label and that class's fully qualified name.
     */
    String buildMessage(InjectionException injectionException) {
        StringBuilder msg = new StringBuilder(STRINGS[5]);
        msg.append(injectionException.getMessage());
        final Class<?> targetClass = injectionException.getTargetClass();
        if (targetClass != null) {
            msg.append(STRINGS[4] + targetClass.getName());
        }
        return msg.toString();
    }

    public LogMarker getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Names the thrown target exception, then shows where it was raised. With no cause it falls
     * back to the invoked method. Otherwise it lists every stack frame whose class equals the
     * method's declaring class, and falls back to the method only if no frame matched. For an
     * InvocationTargetException, getCause returns the same throwable as getTargetException.
     */
    static String describeInvocation(Method method, InvocationTargetException exception) {
        Throwable targetException = exception.getTargetException();

        StringBuilder msg = new StringBuilder(STRINGS[10]);
        msg.append(targetException);
        msg.append(STRINGS[9]);

        Throwable innerCause = exception.getCause();
        if (innerCause == null) {
            msg.append(STRINGS[8]);
            msg.append(method);
        } else {
            boolean firstMethodMatch = false;
            String name = method.getDeclaringClass().getName();
            StackTraceElement[] stackTrace = innerCause.getStackTrace();
            for (StackTraceElement ste : stackTrace) {
                String className = ste.getClassName();
                // The match is exact, so frames from nested or anonymous classes of the service,
                // which are named like Svc$1, are left out.
                if (name.equals(className)) {
                    if (firstMethodMatch) {
                        msg.append(STRINGS[6]);
                    }
                    firstMethodMatch = true;
                    msg.append(className).append("").append(ste.getMethodName());
                    msg.append(STRINGS[11]).append(ste.getLineNumber());
                }
            }
            if (!firstMethodMatch) {
                msg.append(STRINGS[7]);
                msg.append(method);
            }
        }

        return msg.toString();
    }

    @Override
    public String toString() {
        return STRINGS[0] + code + STRINGS[1] + title + STRINGS[3] + detail + STRINGS[2] + cause;
    }

    // Strings are stored XOR-masked and unmasked at class initialization
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters: indexes 0 and 5 use 57, and index 7 uses 31.
            switch (i % 5) {
            case 0:
                mask = 57;
                break;
            case 1:
                mask = 90;
                break;
            case 2:
                mask = 31;
                break;
            case 3:
                mask = 41;
                break;
            default:
                mask = 50;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
