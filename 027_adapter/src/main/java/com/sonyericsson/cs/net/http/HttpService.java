package com.sonyericsson.cs.net.http;

/**
 * HTTP helpers of the network set-up.
 */
public final class HttpService {

    private static final HttpService INSTANCE = new HttpService();

    private final ResponseChecker checker = new ResponseChecker();

    private HttpService() {
    }

    public static HttpService getInstance() {
        return INSTANCE;
    }

    /** Returns the checker that tells whether an address answers as expected. */
    public ResponseChecker getChecker() {
        return checker;
    }
}
