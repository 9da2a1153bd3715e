package com.sonyericsson.cs.ma3.expression;

/**
 * The outcome of a parameter operation: the diagnostics found on the way. Subclasses also carry
 * the value that was resolved.
 */
public class Result {

    private final Diagnostic[] statuses;

    public Result(Diagnostic... statuses) {
        this.statuses = statuses;
    }

    public Diagnostic[] getStatuses() {
        return statuses;
    }

    /**
     * @return true if any diagnostic is an error (severity 2).
     */
    public boolean hasFailure() {
        for (Diagnostic status : statuses) {
            if (status.getSeverity() == 2) {
                return true;
            }
        }
        return false;
    }
}
