package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.communication.util.PathUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values sent in the query of a request, in the order they were put.
 */
public class RequestParameters {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    /** Sets the value of a parameter. */
    public RequestParameters put(final String name, final String value) {
        values.put(name, value);
        return this;
    }

    /** @return the parameters as a URL query, without the question mark; empty when there are none */
    public String toQuery() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(PathUtils.formatParameter(entry.getKey(), entry.getValue()));
        }
        return query.toString();
    }

    /**
     * @param parameters parameters, or null
     * @param compressed whether the answer is asked for compressed
     * @return the parameters, with the one asking for compression when it is
     */
    static RequestParameters withCompression(final RequestParameters parameters, final boolean compressed) {
        if (!compressed) {
            return parameters;
        }
        RequestParameters all = new RequestParameters();
        if (parameters != null) {
            all.values.putAll(parameters.values);
        }
        return all.put("gzip", "true");
    }
}
