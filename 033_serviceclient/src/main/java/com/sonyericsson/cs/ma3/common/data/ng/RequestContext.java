package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * The part of a content URL that tells which version of the service is asked.
 */
public interface RequestContext {

    /** @return the path the context adds, without leading or trailing slash */
    String getPath();
}
