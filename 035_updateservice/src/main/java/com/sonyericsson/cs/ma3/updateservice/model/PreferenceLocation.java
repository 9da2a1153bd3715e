package com.sonyericsson.cs.ma3.updateservice.model;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * Where the application keeps its settings: a scope and the qualifier of the node in it.
 */
public enum PreferenceLocation {
    /** The user's settings (language, country, last product), kept in the instance scope. */
    DEFAULT(InstanceScope.INSTANCE, PreferenceLocation.class.getPackage().getName().replaceFirst("\\.model$", ""));

    private final IScopeContext scope;
    private final String qualifier;

    PreferenceLocation(final IScopeContext scope, final String qualifier) {
        this.scope = scope;
        this.qualifier = qualifier;
    }

    public IScopeContext getScope() {
        return scope;
    }

    public String getQualifier() {
        return qualifier;
    }
}
