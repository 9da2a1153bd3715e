package com.sonyericsson.cs.ma3.common.data.ng;

import java.util.Locale;

/**
 * The kinds of content the server is asked for; each has its own path segment.
 */
public enum RequestType {
    SCRIPT_REQUEST, TRACK_REQUEST, MEDIA_REQUEST, AUTH_REQUEST, SYNC_REQUEST, TRANSFER_REQUEST, SEARCH_REQUEST;

    /** @return the path segment of the kind: its name without the suffix, in lower case */
    public String getSegment() {
        return name().substring(0, name().indexOf('_')).toLowerCase(Locale.ROOT);
    }
}
