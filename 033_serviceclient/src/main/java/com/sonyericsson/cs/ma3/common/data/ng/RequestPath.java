package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * The part of a content URL after the context: what is asked for, and for a server method the
 * filter and the method's parameters.
 */
public class RequestPath {

    private final String path;

    private final RequestParameters parameters;

    /**
     * @param type the kind of content
     * @param value what of that kind is asked for
     */
    public RequestPath(final RequestType type, final String value) {
        this.path = type.getSegment() + "/" + value;
        this.parameters = null;
    }

    /**
     * @param locator the server method
     * @param filter the filter the method applies, or null
     * @param parameters the method's parameters, or null
     * @param compressed whether the answer is asked for compressed
     */
    public RequestPath(final ProductLocator locator, final FilterExpression filter,
            final MethodParameters parameters, final boolean compressed) {
        this.path = filter == null ? locator.getPath() : locator.getPath() + "/" + filter.getPath();
        this.parameters = RequestParameters.withCompression(parameters, compressed);
    }

    /** @return the path, with the query when there are parameters */
    public String build() {
        String query = parameters == null ? "" : parameters.toQuery();
        return query.length() == 0 ? path : path + "?" + query;
    }
}
