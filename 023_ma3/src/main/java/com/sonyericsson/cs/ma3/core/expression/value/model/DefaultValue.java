package com.sonyericsson.cs.ma3.core.expression.value.model;

import com.sonyericsson.cs.ma3.model.resource.Resource;

/**
 * The value of a {@link Resource} (title, path, entries).
 */
public class DefaultValue extends ResourceValue {

    public DefaultValue() {
        this(null);
    }

    public DefaultValue(Resource resource) {
        this.value = resource;
    }

    public Resource getResource() {
        return (Resource) value;
    }
}
