package com.sonyericsson.cs.ma3.expression;

/**
 * A message found while checking or evaluating an expression: severity 2 is an error, severity 1
 * a problem that is collected and reported later; the code tells the kind of problem.
 */
public class Diagnostic {

    private final int severity;
    private final int code;
    private final String message;

    public Diagnostic(int severity, int code, String message) {
        this.severity = severity;
        this.code = code;
        this.message = message;
    }

    public int getSeverity() {
        return severity;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return severity + ":" + code + ":" + message;
    }
}
