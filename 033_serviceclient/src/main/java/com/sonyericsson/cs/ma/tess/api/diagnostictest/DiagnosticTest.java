package com.sonyericsson.cs.ma.tess.api.diagnostictest;

/**
 * Runs the diagnostic test cases of a service on the phone.
 */
public interface DiagnosticTest {

    /** Runs the test cases, asking the tester for each step; the results go to the service's statistics. */
    void run(TestCase[] testCases, DiagnosticTester tester);
}
