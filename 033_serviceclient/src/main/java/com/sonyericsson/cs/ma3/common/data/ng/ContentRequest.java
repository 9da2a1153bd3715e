package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * A request for a piece of content named by its path.
 */
public class ContentRequest {

    private final RequestContext context;

    private final RequestPath path;

    public ContentRequest(final RequestContext context, final RequestPath path) {
        this.context = context;
        this.path = path;
    }

    /** @return the path of the URL, from its first slash */
    public String buildPath() {
        return "/" + context.getPath() + "/" + path.build();
    }
}
