package com.sonyericsson.cs.generic.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.SocketException;

import org.junit.jupiter.api.Test;

import com.sonyericsson.cs.generic.util.ExceptionUtils;

class ExceptionFormatterTest {

    private static IOException failure() {
        return new IOException("read failed", new SocketException("connection reset"));
    }

    @Test
    void formatGivesTheStackTraceWithTheCause() {
        String text = ExceptionFormatter.format(failure());
        assertTrue(text.startsWith("java.io.IOException: read failed"), text);
        assertTrue(text.contains("\tat " + ExceptionFormatterTest.class.getName() + ".failure("), text);
        assertTrue(text.contains("Caused by: java.net.SocketException: connection reset"), text);
    }

    @Test
    void describeIsOneLineWithEachCause() {
        assertEquals("IOException: read failed (caused by SocketException: connection reset)",
                ExceptionUtil.describe(failure()));
        assertEquals("IllegalStateException", ExceptionUtils.getDescription(new IllegalStateException()));
    }
}
