/*
 * Flattens a list of diagnostic test results into a string map and rebuilds the list from such a
 * map. toProperties numbers the results from zero in list order, and fromProperties reads the
 * indexes back in the same order, so the two are meant to be used as a pair.
 */
package com.sonyericsson.cs.ma3.core.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DiagnosticTestCaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores the diagnostic test results of an execution among the execution's properties (see
 * PropertyStore): result i is kept under the keys PREFIX + i + NAME, RESULT and DESCRIPTION.
 */
final class DiagnosticResultProperties {

    static final String PREFIX = "diagnostic.";

    static final String NAME = ".name";

    static final String RESULT = ".result";

    static final String DESCRIPTION = ".description";

    private DiagnosticResultProperties() {
    }

    static Map<String, String> toProperties(List<DiagnosticTestCaseResult> results) {
        Map<String, String> props = new HashMap<String, String>();
        if (results != null) {
            // Indexes run from 0 with no gaps, which fromProperties relies on. For example, two
            // results give diagnostic.0.name and diagnostic.1.name.
            int i = 0;
            for (DiagnosticTestCaseResult result : results) {
                props.put(PREFIX + i + NAME, result.getName());
                props.put(PREFIX + i + RESULT, result.getResultId());
                // A null description gets no key, and fromProperties reads the missing key back as
                // null.
                if (result.getDescription() != null) {
                    props.put(PREFIX + i + DESCRIPTION, result.getDescription());
                }
                i++;
            }
        }
        return props;
    }

    static List<DiagnosticTestCaseResult> fromProperties(Map<String, String> props) {
        List<DiagnosticTestCaseResult> results = new ArrayList<DiagnosticTestCaseResult>();
        // Stops at the first index with no name key, so an empty map yields an empty list.
        for (int i = 0; props.containsKey(PREFIX + i + NAME); i++) {
            results.add(new DiagnosticTestCaseResult(props.get(PREFIX + i + NAME), props.get(PREFIX + i + RESULT),
                    props.get(PREFIX + i + DESCRIPTION)));
        }
        return results;
    }
}
