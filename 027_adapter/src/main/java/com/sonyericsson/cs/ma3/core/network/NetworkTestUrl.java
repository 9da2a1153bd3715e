package com.sonyericsson.cs.ma3.core.network;

import java.net.URL;
import java.util.regex.Pattern;

/**
 * An address used to test the network, with the pattern a good answer from it matches.
 */
public class NetworkTestUrl {

    private final URL url;
    private final Pattern acceptedResponse;

    /**
     * @param url the address to test
     * @param acceptedResponse the regular expression a good answer matches
     */
    public NetworkTestUrl(final URL url, final String acceptedResponse) {
        this.url = url;
        this.acceptedResponse = Pattern.compile(acceptedResponse);
    }

    public URL getUrl() {
        return url;
    }

    public Pattern getAcceptedResponse() {
        return acceptedResponse;
    }
}
