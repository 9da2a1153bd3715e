/*
 * Server context that ties an EditUserRegistrationInfoRequest to a fixed resource path constant
 * and turns that constant into a URI on each call.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import java.net.URI;
import java.net.URISyntaxException;

class RegistrationServerContext implements ServerContext {
    final EditUserRegistrationInfoRequest request;

    @SuppressWarnings("nls")
    private final static String resourcePath = "".intern();

    RegistrationServerContext(EditUserRegistrationInfoRequest request) {
        this.request = request;
    }

    /**
     * Builds a new URI on every call and returns null instead of throwing when the constant is not
     * valid URI syntax.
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
