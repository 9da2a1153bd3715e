/*
 * Exposes a resource path as a URI; both implementations shown here return null when their path
 * constant fails to parse.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import java.net.URI;

public interface ServerContext {
    URI getResourcePath();
}
