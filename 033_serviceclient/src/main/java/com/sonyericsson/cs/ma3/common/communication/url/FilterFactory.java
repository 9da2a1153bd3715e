package com.sonyericsson.cs.ma3.common.communication.url;

import com.sonyericsson.cs.ma3.common.data.ng.FilterExpression;
import com.sonyericsson.cs.ma3.common.data.ng.FilterScope;
import com.sonyericsson.cs.ma3.common.data.ng.RuntimeParameters;

/**
 * Builds the filters of the server methods a user calls.
 */
public final class FilterFactory {

    private FilterFactory() {
    }

    /** @return the filter of the scope for the user, from any runtime */
    public static FilterExpression create(final FilterScope scope, final String user) {
        return new FilterExpression(null, scope, user);
    }

    /** @return the filter of the scope for the user on the runtime */
    public static FilterExpression create(final RuntimeParameters runtime, final FilterScope scope,
            final String user) {
        return new FilterExpression(runtime, scope, user);
    }
}
