package com.sonyericsson.cs.ma3.core.expression.value.model;

import com.sonyericsson.cs.ma3.model.resource.NamedResource;

/**
 * The value of a {@link NamedResource} (rank and label).
 */
public class NamedValue extends ResourceValue {

    public NamedValue() {
        this(null);
    }

    public NamedValue(NamedResource resource) {
        this.value = resource;
    }

    public NamedResource getResource() {
        return (NamedResource) value;
    }
}
