/*
 * Resource contract giving title, length, path, count, name lookup and index, an input stream,
 * description, URI and payload.
 */
package com.sonyericsson.cs.ma3.model.resource;

import java.io.InputStream;

public interface Resource extends ResourceBase {
    String getTitle();

    long getLength();

    String getPath();

    int getCount();

    String resolveName(String str);

    int indexOfName(String str);

    InputStream openStream();

    String getDescription();

    String getUri();

    Object getPayload();
}
