package com.sonyericsson.cs.ma.tess.api.diagnostictest;

import java.util.List;

/**
 * Runs diagnostic test cases on a phone.
 */
public interface DiagnosticTester {

    /**
     * @param tests the test cases, run in order; after an unresponsive phone the rest are skipped
     * @param saveResults whether the results are logged for the user
     * @param produceReport whether the results are reported to the server
     * @return the status of each test case
     */
    List<TestStatus> runTests(List<TestCase> tests, boolean saveResults, boolean produceReport);

    /** @return the test cases the tester knows */
    List<TestCase> getTestCases();

    /** @return the test cases of the names the tester knows */
    List<TestCase> getTestCasesByName(String... names);
}
