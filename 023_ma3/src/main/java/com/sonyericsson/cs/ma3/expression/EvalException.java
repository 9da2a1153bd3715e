package com.sonyericsson.cs.ma3.expression;

/**
 * Error found while tokenizing, parsing or evaluating an expression. The kind is reported as the
 * code of the diagnostic the error turns into.
 */
public class EvalException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int kind;

    public EvalException(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    /**
     * @return this error as a diagnostic of severity 2 whose code is the kind.
     */
    public Diagnostic toStatus() {
        return new Diagnostic(2, kind, getMessage());
    }
}
