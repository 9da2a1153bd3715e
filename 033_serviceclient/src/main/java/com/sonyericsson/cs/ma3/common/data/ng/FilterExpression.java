package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.communication.util.PathUtils;

import java.util.Locale;

/**
 * Filters the answers of a server method: by scope, and optionally by the runtime and the user
 * asking.
 */
public class FilterExpression {

    private final RuntimeParameters runtime;

    private final FilterScope scope;

    private final String user;

    public FilterExpression(final FilterScope scope) {
        this(null, scope, null);
    }

    public FilterExpression(final RuntimeParameters runtime, final FilterScope scope) {
        this(runtime, scope, null);
    }

    /**
     * @param runtime the runtime asking, or null
     * @param scope the answers filtered
     * @param user the user asking, or null
     */
    public FilterExpression(final RuntimeParameters runtime, final FilterScope scope, final String user) {
        this.runtime = runtime;
        this.scope = scope;
        this.user = user;
    }

    /** @return the path of the filter: scope, then runtime and user when given */
    public String getPath() {
        StringBuilder path = new StringBuilder(scope.name().toLowerCase(Locale.ROOT));
        if (runtime != null) {
            path.append('/').append(PathUtils.encode(runtime.getSource()));
        }
        if (user != null) {
            path.append('/').append(PathUtils.encode(user));
        }
        return path.toString();
    }
}
