package com.sonyericsson.cs.ma3.common.communication.util;

import com.sonyericsson.cs.ma3.common.data.ng.RequestPath;
import com.sonyericsson.cs.ma3.common.data.ng.RequestType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Builds and encodes the parts of content URLs.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** @return the path asking for the value of the kind of content */
    public static RequestPath createPath(final RequestType type, final String value) {
        return new RequestPath(type, value);
    }

    /** @return the id as it stands in a path */
    public static String formatId(final long id) {
        return Long.toString(id);
    }

    /** @return the name and value of a parameter as they stand in a path */
    public static String formatParameter(final String name, final String value) {
        return encode(name) + "=" + encode(value);
    }

    /** @return the text encoded for a URL (UTF-8) */
    public static String encode(final String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
