package com.sonyericsson.cs.ma.tess.api.diagnostictest;

/**
 * Runs the diagnostic test cases of a service on the phone: the tester under the name services
 * declare it with for injection.
 */
public interface DiagnosticTest extends DiagnosticTester {
}
