/*
 * Exception without an error code that keeps its constructor message a second time as a detail
 * string, returned by getDetail.
 */
package com.sonyericsson.cs.ma3.communication.error;

public class MessageException extends Exception {

    private String detail;
    private static final long serialVersionUID = 1L;

    public MessageException(String message) {
        super(message);
        this.detail = message;
    }

    public String getDetail() {
        return this.detail;
    }

}
