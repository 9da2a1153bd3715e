package com.sonyericsson.cs.ma.tess.api.diagnostictest;

/**
 * The outcome of a diagnostic test case or step.
 */
public enum TestStatus {
    PASSED, FAILED, NOT_APPLICABLE, UNRESPONSIVE, SKIPPED
}
