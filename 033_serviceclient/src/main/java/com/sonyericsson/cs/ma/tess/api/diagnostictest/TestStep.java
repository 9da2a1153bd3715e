package com.sonyericsson.cs.ma.tess.api.diagnostictest;

/**
 * One step of a diagnostic test case: prepared, run, then judged.
 */
public interface TestStep {

    void prepare();

    void run();

    /**
     * @param answer what the user answered for the step, or null when nobody was asked
     * @return the outcome of the step
     */
    TestStatus evaluate(Object answer);
}
