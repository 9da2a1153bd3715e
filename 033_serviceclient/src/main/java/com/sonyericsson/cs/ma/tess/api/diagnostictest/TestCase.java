package com.sonyericsson.cs.ma.tess.api.diagnostictest;

import java.util.List;

/**
 * A diagnostic test case a service defines: named steps run in order.
 */
public interface TestCase {

    String getName();

    String getDescription();

    List<TestStep> getSteps();
}
