/*
 * Default server context that every ClientRequest creates for itself; it keeps the request and
 * maps it to one fixed resource path.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import java.net.URI;
import java.net.URISyntaxException;

class RequestServerContext implements ServerContext {
    final ClientRequest request;

    @SuppressWarnings("nls")
    private final static String resourcePath = "".intern();

    RequestServerContext(final ClientRequest request) {
        this.request = request;
    }

    /**
     * Returns null rather than passing on a URISyntaxException if the constant cannot be parsed.
     */
    @Override
    public URI getResourcePath() {
        try {
            return new URI(resourcePath);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
