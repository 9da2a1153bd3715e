package com.sonyericsson.cs.ma3.core.adapter.cache;

/**
 * The presentations of a service's files could not be had: 1 the server call failed, 2 the local
 * database failed, 3 the request could not be made.
 */
class FetchException extends Exception {

    private static final long serialVersionUID = 1L;

    FetchException(final int reason) {
        super(String.valueOf(reason));
    }
}
