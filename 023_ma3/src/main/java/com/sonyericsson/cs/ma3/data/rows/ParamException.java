package com.sonyericsson.cs.ma3.data.rows;

/**
 * A script row parameter that is missing, unknown or malformed. The code is 0 unless the
 * validation gives one (-1 for a malformed list, -2 for an expression error).
 */
public class ParamException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public ParamException(String message) {
        this(message, 0);
    }

    public ParamException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
