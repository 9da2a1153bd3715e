package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * A request for content that is chosen by parameters: context, path and query.
 */
public class QueryRequest {

    private final RequestContext context;

    private final RequestPath path;

    private final RequestParameters parameters;

    /**
     * @param context the version of the service asked
     * @param path what is asked for
     * @param parameters the query, or null
     * @param compressed whether the answer is asked for compressed
     */
    public QueryRequest(final RequestContext context, final RequestPath path, final RequestParameters parameters,
            final boolean compressed) {
        this.context = context;
        this.path = path;
        this.parameters = RequestParameters.withCompression(parameters, compressed);
    }

    /** @return the path of the URL, from its first slash */
    public String buildPath() {
        String query = parameters == null ? "" : parameters.toQuery();
        String request = new ContentRequest(context, path).buildPath();
        return query.length() == 0 ? request : request + (request.indexOf('?') < 0 ? "?" : "&") + query;
    }
}
