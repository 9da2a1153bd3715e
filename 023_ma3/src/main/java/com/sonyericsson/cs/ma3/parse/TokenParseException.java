/*
 * A parse error that carries, besides ParseException's message and error offset, the text left
 * unparsed at the point of failure.
 */
package com.sonyericsson.cs.ma3.parse;

import java.text.ParseException;

public class TokenParseException extends ParseException {

    private static final long serialVersionUID = 1L;

    private String remaining;

    public TokenParseException(String message, int offset, String remaining) {
        super(message, offset);
        this.remaining = remaining;
    }

    public String getRemaining() {
        return remaining;
    }

}
