package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The result of one diagnostic test case run on a phone: the case's name, its result and description.
 */
public class DiagnosticTestCaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final String resultId;

    private final String description;

    /**
     * @throws IllegalArgumentException if the name or the result is missing
     */
    public DiagnosticTestCaseResult(String name, String resultId, String description) {
        if (name == null || resultId == null) {
            throw new IllegalArgumentException(String.valueOf(name) + ' ' + resultId);
        }
        this.name = name;
        this.resultId = resultId;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getResultId() {
        return resultId;
    }

    public String getDescription() {
        return description;
    }
}
